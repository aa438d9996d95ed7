package com.zalvafen.topup.model;

/**
 * One licence card of the company screen. documentUrl is "" when the server has no document for it.
 */
public class LicenseItem {
    public final int iconRes;
    public final String title;
    public final String subtitle;
    public final String documentUrl;

    public LicenseItem(int iconRes, String title, String subtitle, String documentUrl) {
        this.iconRes = iconRes;
        this.title = title;
        this.subtitle = subtitle;
        this.documentUrl = documentUrl;
    }
}
