/*
 * Re-exports five R.color resource ids as int constants; the private constructor keeps this holder
 * from ever being instantiated.
 */
package app.resources;

import com.zalvafen.topup.R;

/**
 * The app's colors (R.color).
 */
public final class ColorIds {
    private ColorIds() {
    }

    public static final int blue = R.color.blue;
    public static final int green = R.color.green;
    public static final int red = R.color.red;
    public static final int white = R.color.white;
    public static final int yellow = R.color.yellow;
}
