/*
 * Re-exports nine R.string resource ids as int constants under their resource names. The values
 * are ids, not text, so they have to be resolved through a Context, for example with getString,
 * before they are shown.
 */
package app.resources;

import com.zalvafen.topup.R;

/**
 * The app's strings (R.string).
 */
public final class StringIds {
    private StringIds() {
    }

    public static final int app_name = R.string.app_name;
    public static final int content_desc_license_image = R.string.content_desc_license_image;
    public static final int license_bin = R.string.license_bin;
    public static final int license_btrc = R.string.license_btrc;
    public static final int license_rjsc = R.string.license_rjsc;
    public static final int license_tin = R.string.license_tin;
    public static final int license_trade = R.string.license_trade;
    public static final int snackbar_open_failed = R.string.snackbar_open_failed;
    public static final int subtitle_tap_to_view = R.string.subtitle_tap_to_view;
}
