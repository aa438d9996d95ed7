package com.zalvafen.topup.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.n_2;

import com.bumptech.glide.l_2;
import com.google.android.material.appbar.MaterialToolbar;

import app.resources.ColorIds;
import app.resources.DrawableRes;
import app.resources.StringIds;

/**
 * Dialog fragment that shows a titled image, built from the "image_title" and "image_url" strings
 * it is given.
 */
public class ImageModalFragment extends n_2 {
    @Override
    public final void F() {
        K = true;
        Dialog dialog = this.m0;
        // With no dialog or no window yet, the layout is left unchanged.
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height fits the content.
        this.m0.getWindow().setLayout(-1, -2);
    }

    @Override
    public final void y(Bundle bundle) {
        super.y(bundle);
        if (Log.isLoggable("FragmentManager", 2)) {
            Log.d("FragmentManager", "Setting style and theme for DialogFragment " + this + " to " + 0 + ", " + 0);
        }
        this.f0_3 = 0;
    }

    @Override
    public final View z(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Context context = n();
        String title = m.getString("image_title");
        String imageUrl = m.getString("image_url");
        MaterialToolbar materialToolbar = new MaterialToolbar(context, null);
        materialToolbar.setTitle(title);
        materialToolbar.setNavigationIcon(DrawableRes.ic_close);
        materialToolbar.setNavigationOnClickListener(new E3.a_2(6, this));
        ImageView imageView = new ImageView(context);
        // The image is 300dp tall, e.g. 600 px at density 2.0, and fills the width.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, (int) (N().getResources().getDisplayMetrics().density * 300.0f));
        layoutParams.gravity = 1;
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setContentDescription(N().getResources().getString(StringIds.content_desc_license_image));
        imageView.setBackgroundColor(context.getColor(ColorIds.white));
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(1);
        linearLayout.addView(materialToolbar);
        linearLayout.addView(imageView);
        ((l_2) com.bumptech.glide.b_2.c(context).b(context).r(imageUrl).o(DrawableRes.ic_document_placeholder)).E(imageView);
        return linearLayout;
    }
}
