package com.zalvafen.topup.fragments;

// Dismisses the loading dialog of the target chosen by actionCode
public final class DismissRunnable implements Runnable {
    public final int actionCode;
    public final Object target;

    public DismissRunnable(int actionCode, Object target) {
        this.actionCode = actionCode;
        this.target = target;
    }

    @Override
    public void run() {
        // The target must be the type its code expects: 0 HistoryFragment.ResponseCallback, 1
        // NCCFragment.ResponseCallback, 2 MobileBankingListListener, 3 HistoryFragment, any other
        // code SendFragment. A mismatch throws ClassCastException.
        switch (actionCode) {
            case 0:
                ((HistoryFragment.ResponseCallback) target).fragment.loading.dismiss();
                break;
            case 1:
                ((NCCFragment.ResponseCallback) target).fragment.loading.dismiss();
                break;
            case 2:
                ((MobileBankingListListener) target).fragment.loading.dismiss();
                break;
            case 3:
                ((HistoryFragment) target).loading.dismiss();
                break;
            default:
                ((SendFragment) target).loading.dismiss();
                break;
        }
    }
}
