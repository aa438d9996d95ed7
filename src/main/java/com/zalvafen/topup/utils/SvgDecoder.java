/*
 * Glide decoder that parses a whole InputStream into an AndroidSVG document. The target width and
 * height and the options are not used.
 */
package com.zalvafen.topup.utils;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.resource.SimpleResource;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;

public class SvgDecoder implements ResourceDecoder<InputStream, SVG> {

    @Override
    public final Resource<SVG> decode(InputStream obj, int width, int height, Options options) throws IOException {
        InputStream inputStream = (InputStream) obj;
        try {
            return new SimpleResource<>(SVG.getFromInputStream(inputStream));
        } catch (SVGParseException e) {
            // Parse errors become an IOException, the exception the decoder contract allows.
            throw new IOException("Cannot load SVG from stream", e);
        }
    }

    @Override
    public final boolean handles(InputStream obj, Options options) {
        InputStream inputStream = (InputStream) obj;
        // Always true, so this decoder accepts any stream when an SVG is asked for.
        return true;
    }
}
