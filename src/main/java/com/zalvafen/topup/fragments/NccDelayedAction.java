/*
 * A runnable for NCCFragment chosen by actionCode: 0 selects marqueeTv, which a TextView needs
 * before a marquee scrolls, and any other value dismisses the loader. FragmentResponseHandler
 * posts code 1.
 */
package com.zalvafen.topup.fragments;

// Starts the marquee effect or closes the loader of NCCFragment
public final class NccDelayedAction implements java.lang.Runnable {
    public final NCCFragment fragment;
    public final int actionCode;

    public NccDelayedAction(NCCFragment fragment, int actionCode) {
        this.actionCode = actionCode;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        switch (actionCode) {
            case 0:
                fragment.marqueeTv.setSelected(true);
                break;
            default:
                fragment.loading.dismiss();
                break;
        }
    }
}
