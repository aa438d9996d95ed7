/*
 * Moves ProfileFragment's carousel forward one page, wrapping from the last page to the first, and
 * schedules itself again 3 seconds later on the fragment's handler.
 */
package com.zalvafen.topup.fragments;

class RateSlideRunnable implements Runnable {
    public final ProfileFragment fragment;

    public RateSlideRunnable(ProfileFragment profileFragment) {
        this.fragment = profileFragment;
    }

    @Override
    public void run() {
        // With no rates it returns without reposting, so the loop stops until RatePageCallback
        // posts it again.
        if (fragment.exchangeAdapter.rates.size() == 0) return;
        int i = fragment.viewPager.getCurrentItem();
        int i2 = i + 1;

        // The page wraps around: with 4 rates and current page 3, i2 becomes 4, which is not below
        // 4, so it resets to 0.
        if (i2 >= fragment.exchangeAdapter.rates.size()) {
            i2 = 0;
        }

        fragment.viewPager.setCurrentItem(i2);
        fragment.handler.postDelayed(this, 3000);
    }
}
