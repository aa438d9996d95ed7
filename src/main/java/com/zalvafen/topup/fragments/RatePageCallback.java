/*
 * Keeps the carousel's timer in step with paging: on each page selection it cancels the pending
 * slide and schedules a new one 3 seconds later.
 */
package com.zalvafen.topup.fragments;

// Restarts the auto-scroll delay whenever a page is selected
class RatePageCallback extends androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback {
    public final ProfileFragment fragment;

    public RatePageCallback(ProfileFragment profileFragment) {
        this.fragment = profileFragment;
    }

    @Override
    public void onPageSelected(int position) {

        // Removing first keeps at most one slide post pending from this path, so a manual swipe
        // waits a full 3 seconds.
        fragment.handler.removeCallbacks(fragment.slideRunnable);
        fragment.handler.postDelayed(fragment.slideRunnable, 3000);
    }
}
