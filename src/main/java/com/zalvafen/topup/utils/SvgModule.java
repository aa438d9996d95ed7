package com.zalvafen.topup.utils;

import Z0.s0_2;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.j;

import java.io.InputStream;

/**
 * Streams decode to SVG, and SVG transcodes to PictureDrawable, so PictureDrawable loads work from
 * SVG sources.
 */
public class SvgModule extends com.bumptech.glide.d_2 {
    public SvgModule() {
        super(0);
    }

    @Override
    public final void S(Context context, com.bumptech.glide.b_2 glide, j registry) {
        registry.i(s0_2.class, PictureDrawable.class, new SvgDrawableTranscoder());
        // "legacy_append" places this decoder after the decoders already registered.
        registry.d("legacy_append", InputStream.class, s0_2.class, new SvgDecoder());
    }
}
