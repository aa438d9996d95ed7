package com.zalvafen.topup.utils;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.caverock.androidsvg.SVG;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

/**
 * Renders a parsed SVG to a PictureDrawable, sized from the root width and height.
 */
public class SvgDrawableTranscoder implements ResourceTranscoder<SVG, PictureDrawable> {
    @Override
    public final Resource<PictureDrawable> transcode(Resource<SVG> resource, Options options) {
        SVG svg = resource.get();
        // Sized from the root width and height at 96 dpi, rounded up; a missing one follows the
        // view box aspect ratio, and without enough size information the SVG renders at 512x512.
        Picture picture = svg.renderToPicture();
        return new SimpleResource<>(new PictureDrawable(picture));
    }
}
