package app.resources;

import com.zalvafen.topup.R;

/**
 * The app's colors (R.color), as ColorIds.
 */
public final class ColorRes {
    private ColorRes() {
    }

    public static final int black = R.color.black;
    public static final int white = R.color.white;
}
