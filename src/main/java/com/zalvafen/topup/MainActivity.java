package com.zalvafen.topup;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import com.renlazo.cnb.BottomNavItem;
import com.renlazo.cnb.CustomBottomNavigation;
import com.zalvafen.topup.utils.DialogActionListener;

import java.util.ArrayList;
import java.util.List;

import base.BaseActivity;
import bottomnav.NavigationItemSelectListener;

/**
 * Home screen after the PIN: the tab fragments of the navigation graph (dashboard, send, history,
 * offers, profile) under the curved bottom bar. Back returns to the dashboard first and then asks
 * before leaving the app.
 */
public class MainActivity extends BaseActivity implements NavigationItemSelectListener {
    /**
     * The graph destinations in bottom bar order; the middle one sits in the bar's circle.
     */
    public static final int[] TAB_DESTINATIONS = {R.id.nccFragment, R.id.sendFragment, R.id.historyFragment,
            R.id.promoFragment, R.id.profileFragment};

    public NavController navController;
    public CustomBottomNavigation bottomNavigation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_main);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        NavHostFragment navHost = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        navController = navHost.getNavController();

        bottomNavigation = findViewById(R.id.bottomNavigation);
        List<BottomNavItem> items = new ArrayList<>();
        items.add(new BottomNavItem("Home", icon(android.R.drawable.ic_menu_compass)));
        items.add(new BottomNavItem("Send", icon(android.R.drawable.ic_menu_send)));
        items.add(new BottomNavItem("History", icon(android.R.drawable.ic_menu_recent_history)));
        items.add(new BottomNavItem("Offers", icon(android.R.drawable.ic_menu_gallery)));
        items.add(new BottomNavItem("Profile", icon(android.R.drawable.ic_menu_myplaces)));
        bottomNavigation.setItems(items);
        bottomNavigation.setOnNavigationItemSelectListener(this);

        // Keeps the highlighted item in step when the tab changes another way (back, links).
        navController.addOnDestinationChangedListener((controller, destination, arguments) -> {
            int index = tabIndex(destination);
            if (index >= 0) {
                bottomNavigation.setSelectedItem(index);
            }
        });

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                NavDestination current = navController.getCurrentDestination();
                if (current != null && current.getId() != R.id.nccFragment) {
                    navController.popBackStack(R.id.nccFragment, false);
                } else {
                    new AlertDialog.Builder(MainActivity.this)
                            .setTitle("Exit")
                            .setMessage("Do you want to exit?")
                            .setPositiveButton("Yes", new DialogActionListener(2, MainActivity.this))
                            .setNegativeButton("No", null)
                            .show();
                }
            }
        });
    }

    private Drawable icon(int resId) {
        Drawable drawable = ContextCompat.getDrawable(this, resId);
        // The bar tints its icons, so each gets its own copy of the shared drawable state.
        return drawable == null ? null : drawable.mutate();
    }

    private static int tabIndex(NavDestination destination) {
        for (int i = 0; i < TAB_DESTINATIONS.length; i++) {
            if (TAB_DESTINATIONS[i] == destination.getId()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Shows the tapped tab. Every tab sits right above the dashboard, so switching never stacks tabs
     * and back from any tab returns to the dashboard.
     */
    @Override
    public void onItemSelected(int index) {
        NavDestination current = navController.getCurrentDestination();
        if (current != null && current.getId() == TAB_DESTINATIONS[index]) {
            return;
        }
        NavOptions options = new NavOptions.Builder()
                .setLaunchSingleTop(true)
                .setPopUpTo(R.id.nccFragment, false)
                .build();
        navController.navigate(TAB_DESTINATIONS[index], null, options);
    }
}
