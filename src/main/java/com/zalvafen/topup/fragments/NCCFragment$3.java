package com.zalvafen.topup.fragments;

/**
 * Names the dashboard's response callback for DismissRunnable, whose code 1 closes the loader of
 * the fragment it carries.
 */
class NCCFragment$3 {
    public final NCCFragment fragment;

    public NCCFragment$3(NCCFragment fragment) {
        this.fragment = fragment;
    }
}
