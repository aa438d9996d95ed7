package com.zalvafen.topup.utils;

import C0.j;
import C0.l_2;

import E0.D_2;

import Z0.C0_2;
import Z0.s0_2;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an InputStream into an SVG document for Glide. Parse failures become IOException, so
 * Glide treats them as load failures.
 */
public class SvgDecoder implements l_2 {

    @Override
    public final D_2 a(Object obj, int width, int height, j options) throws IOException {
        InputStream inputStream = (InputStream) obj;
        try {
            return new K0.c_2(s0_2.b(inputStream));
        } catch (C0_2 e) {
            throw new IOException("Cannot load SVG from stream", e);
        }
    }

    @Override
    public final boolean b(Object obj, j options) {
        InputStream inputStream = (InputStream) obj;
        // Every stream is accepted; the content is never sniffed.
        return true;
    }
}
