/*
 * Tints a drawable by handing it and the color straight to DrawableCompat.setTint.
 */
package drawable;

import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

public final class DrawableTintHelper {
    private DrawableTintHelper() {
    }

    public static void setTint(Drawable drawable, int color) {
        DrawableCompat.setTint(drawable, color);
    }
}
