package com.zalvafen.topup.pager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.zalvafen.topup.screens.AddMoney;

public class AddMoneyPagerAdapter extends FragmentStateAdapter {

    /**
     * The page count comes from this array: getItemCount() returns its length, so each title adds a
     * page.
     */
    public final String[] titles = new String[]{"Add Money", "Bank AddMoney"};

    public AddMoneyPagerAdapter(AddMoney addMoney) {
        super(addMoney);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Both tabs show the add-money fragment, the only page the app has for this pager.
        return new com.zalvafen.topup.addmoney.AddMoney();
    }

    @Override
    public final int getItemCount() {
        return titles.length; // Number of tabs
    }


}
