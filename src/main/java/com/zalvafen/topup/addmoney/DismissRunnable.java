package com.zalvafen.topup.addmoney;

/**
 * Posted runnable that closes an add-money screen's loader once its list has loaded. Every code
 * takes the add-money gateway list (AddMoney) as the target; AddMoney posts code 0.
 */
public final class DismissRunnable implements Runnable {
    public final int actionCode;
    public final Object target;

    public DismissRunnable(int actionCode, Object target) {
        this.actionCode = actionCode;
        this.target = target;
    }

    @Override
    public void run() {
        ((AddMoney) target).loader.dismiss();
    }
}
