package com.zalvafen.topup.utils;

import android.app.Application;

import com.bumptech.glide.GeneratedAppGlideModule;
import com.bumptech.glide.e_2;

public class MyApp extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
        e_2 builder = new e_2();
        GeneratedAppGlideModule module = com.bumptech.glide.b_2.b(this);
        // Under Glide's class lock, any existing instance is torn down first, so this setup
        // replaces it and uses the generated module.
        synchronized (com.bumptech.glide.b_2.class) {
            if (com.bumptech.glide.b_2.p != null) {
                com.bumptech.glide.b_2.e();
            }
            com.bumptech.glide.b_2.d(this, builder, module);
        }
    }
}
