/*
 * Hosts the add-money tabs. A ViewPager2 backed by AddMoneyPagerAdapter shows the pages, and a
 * TabLayoutMediator ties the TabLayout to them. The layout is padded for the system bars, and the
 * back button closes the screen.
 */
package com.zalvafen.topup.screens;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.zalvafen.topup.R;
import com.zalvafen.topup.pager.AddMoneyPagerAdapter;

import base.BaseActivity;

public class AddMoney extends BaseActivity {
    public static final int FLAG = 0;

    public TabLayout tabLayout;
    public ViewPager2 viewPager;

    public AddMoneyPagerAdapter pagerAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);

        // Make the status bar icons white
        WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        // False asks for light icons, for a dark status bar under edge-to-edge.
        insetsController.setAppearanceLightStatusBars(false);

        setContentView(R.layout.activity_add_money);
        // Pads the root by the system bar insets so content does not sit under the status or
        // navigation bar.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        tabLayout = findViewById(R.id.addMoneyTabLayout);
        viewPager = findViewById(R.id.addMoneyViewPager);

        ImageView backBtn = findViewById(R.id.backBtn);
        backBtn.setOnClickListener(v -> finish());

        // The adapter reports two pages, one for each entry in its titles array.
        pagerAdapter = new AddMoneyPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);

        // This title array has the same two entries as the adapter's titles, so positions 0 and 1
        // index it. Adding a page to the adapter without adding a title here throws
        // ArrayIndexOutOfBoundsException.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
            tab.setText(new String[]{"Add Money", "Bank AddMoney"}[position]);
        }).attach();


    }
}
