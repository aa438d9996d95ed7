/*
 * Sets up Glide once when the app process starts, passing a default GlideBuilder to Glide.init in
 * onCreate.
 */
package com.zalvafen.topup.utils;

import android.app.Application;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

public class MyApp extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
        GlideBuilder builder = new GlideBuilder();
        Glide.init(this, builder);
    }
}
