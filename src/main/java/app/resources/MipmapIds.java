/*
 * Holds the launcher icon's R.mipmap id as a constant; never instantiated.
 */
package app.resources;

import com.zalvafen.topup.R;

/**
 * The app's mipmaps (R.mipmap).
 */
public final class MipmapIds {
    private MipmapIds() {
    }

    public static final int ic_launcher = R.mipmap.ic_launcher;
}
