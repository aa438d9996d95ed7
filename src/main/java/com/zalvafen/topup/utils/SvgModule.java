/*
 * Annotated Glide module that adds SVG support: SvgDecoder turns an InputStream into a parsed SVG,
 * and SvgDrawableTranscoder turns that into a PictureDrawable.
 */
package com.zalvafen.topup.utils;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;
import com.caverock.androidsvg.SVG;

import java.io.InputStream;

@GlideModule
public class SvgModule extends AppGlideModule {
    public SvgModule() {
        super();
    }

    @Override
    public final void registerComponents(Context context, Glide glide, Registry registry) {
        registry.register(SVG.class, PictureDrawable.class, new SvgDrawableTranscoder());
        // append puts this decoder after any InputStream-to-SVG decoders already registered.
        registry.append(InputStream.class, SVG.class, new SvgDecoder());
    }
}
