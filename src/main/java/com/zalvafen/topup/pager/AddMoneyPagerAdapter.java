package com.zalvafen.topup.pager;

import androidx.viewpager2.adapter.d_2;

import com.zalvafen.topup.screens.AddMoney;

public class AddMoneyPagerAdapter extends d_2 {

    /**
     * The page count comes from this array: a() returns its length, so each added title adds a
     * page.
     */
    public final String[] titles = new String[]{"Add Money", "Bank AddMoney"};

    public AddMoneyPagerAdapter(AddMoney addMoney) {
        super(addMoney);
    }

    @Override
    public final int a() {
        return titles.length; // Number of tabs
    }


}
