package com.zalvafen.topup.fragments;

// Restarts the auto-scroll delay whenever a page is selected
class ProfileFragment$4 extends v0.i {
    public final ProfileFragment fragment;

    public ProfileFragment$4(ProfileFragment profileFragment) {
        this.fragment = profileFragment;
    }

    @Override
    public void c(int position) {

        // Removing first keeps a single pending slide. Without it, each selection would start
        // another loop.
        fragment.handler.removeCallbacks(fragment.slideRunnable);
        fragment.handler.postDelayed(fragment.slideRunnable, 3000);
    }
}
