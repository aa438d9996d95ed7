package com.zalvafen.topup.fragments;

/**
 * Names the history list's response callback for DismissRunnable, whose code 0 closes the loader
 * of the fragment it carries.
 */
class HistoryFragment$2 {
    public final HistoryFragment fragment;

    public HistoryFragment$2(HistoryFragment fragment) {
        this.fragment = fragment;
    }
}
