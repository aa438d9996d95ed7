package com.zalvafen.topup.utils;

import T0.e_2;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.l_2;
import com.bumptech.glide.manager.g_2;
import com.bumptech.glide.manager.m_2;
import com.bumptech.glide.n_2;

/**
 * Request manager whose load methods return GlideRequest, so callers get the typed request without
 * casting it themselves.
 */
public class GlideRequests extends n_2 {
    @Override
    public final l_2 l(Class resourceClass) {
        return new GlideRequest<>(f, this, resourceClass, i);
    }

    @Override
    public final l_2 m() {
        return (GlideRequest) super.m();
    }

    @Override
    public final l_2 n() {
        return (GlideRequest) l(Drawable.class);
    }

    @Override
    public final l_2 q(Integer num) {
        return (GlideRequest) super.q(num);
    }

    @Override
    public final l_2 r(String str) {
        return (GlideRequest) super.r(str);
    }

    @Override
    public final void u(e_2 requestOptions) {
        // Options that are not already GlideOptions are wrapped in a new GlideOptions, so only
        // GlideOptions ever reach super.u.
        if (requestOptions instanceof GlideOptions) {
            super.u(requestOptions);
        } else {
            super.u(new GlideOptions().z(requestOptions));
        }
    }

    public final GlideRequest loadImage(String str) {
        return (GlideRequest) super.r(str);
    }

    public GlideRequests(com.bumptech.glide.b_2 glide, g_2 lifecycle, m_2 treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }
}
