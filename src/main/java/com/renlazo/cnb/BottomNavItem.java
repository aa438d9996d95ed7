package com.renlazo.cnb;

import android.graphics.drawable.Drawable;

/**
 * One item of CustomBottomNavigation: its label and icon. The icon may be null, and the bar tints
 * it, so it should not be shared with other views.
 */
public class BottomNavItem {
    private final String label;
    private final Drawable icon;

    public BottomNavItem(String label, Drawable icon) {
        this.label = label;
        this.icon = icon;
    }

    public String getLabel() {
        return label;
    }

    public Drawable getIcon() {
        return icon;
    }
}
