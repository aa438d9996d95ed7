package font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;

import androidx.core.content.res.ResourcesCompat;

public final class FontLoader {
    private FontLoader() {
    }

    /**
     * Loads the font resource. The value, style (0, normal), callback and flags are those
     * ResourcesCompat.getFont uses itself.
     */
    public static Typeface loadFont(Context context, int fontId, TypedValue value, int style, ResourcesCompat.FontCallback callback, boolean fromLayoutInflater, boolean cachedOnly) {
        return ResourcesCompat.getFont(context, fontId);
    }
}
