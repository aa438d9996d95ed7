package com.zalvafen.topup.utils;

import C0.j;

import E0.D_2;

import Z0.E_2;
import Z0.U_2;
import Z0.s0_2;
import Z0.s_2;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

/**
 * Renders a parsed SVG to a PictureDrawable, sized from the root width and height.
 */
public class SvgDrawableTranscoder implements Q0.a_2 {
    @Override
    public final D_2 k(D_2 resource, j options) {
        s0_2 svg = (s0_2) resource.get();
        U_2 root = svg.a;
        s_2 viewBox = root.o;
        E_2 width = root.r;
        E_2 height;
        Picture picture;
        if (width != null && width.i != 9 && (height = root.s) != null && height.i != 9) {
            float widthPx = width.a(96.0f);
            float heightPx = svg.a.s.a(96.0f);
            // Sizes are rounded up, e.g. 10.2 becomes an 11 px picture.
            picture = svg.c((int) Math.ceil(widthPx), (int) Math.ceil(heightPx));
        } else if (width != null && viewBox != null) {
            // Height follows the view box aspect ratio
            float widthPx = width.a(96.0f);
            float heightPx = viewBox.d * widthPx / viewBox.c;
            picture = svg.c((int) Math.ceil(widthPx), (int) Math.ceil(heightPx));
        } else {
            E_2 rootHeight = root.s;
            if (rootHeight != null && viewBox != null) {
                // Width follows the view box aspect ratio
                float heightPx = rootHeight.a(96.0f);
                picture = svg.c((int) Math.ceil(viewBox.c * heightPx / viewBox.d), (int) Math.ceil(heightPx));
            } else {
                // Without enough size information, the SVG renders at a fixed 512x512.
                picture = svg.c(512, 512);
            }
        }
        return new K0.c_2(new PictureDrawable(picture));
    }
}
