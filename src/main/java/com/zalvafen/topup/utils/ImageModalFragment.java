/*
 * Shows an image from a URL in a dialog, under a toolbar with a title and a close button. The
 * caller must put the "image_title" and "image_url" strings in the arguments; requireArguments
 * throws when there are none. The view is built in code as a vertical layout, Glide fills the
 * image view, and onResume widens the dialog window.
 */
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

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.MaterialToolbar;

import app.resources.ColorIds;
import app.resources.DrawableRes;
import app.resources.StringIds;

public class ImageModalFragment extends DialogFragment {
    @Override
    public final void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the dialog spans the screen width and is
        // only as tall as its content. With no dialog or window, nothing is resized.
        dialog.getWindow().setLayout(-1, -2);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Theme 0 keeps the default dialog theme for STYLE_NORMAL.
        setStyle(DialogFragment.STYLE_NORMAL, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Context context = getContext();
        String title = requireArguments().getString("image_title");
        String imageUrl = requireArguments().getString("image_url");
        MaterialToolbar materialToolbar = new MaterialToolbar(context, null);
        materialToolbar.setTitle(title);
        materialToolbar.setNavigationIcon(DrawableRes.ic_close);
        // The close icon dismisses the dialog.
        materialToolbar.setNavigationOnClickListener(v -> dismiss());
        ImageView imageView = new ImageView(context);
        // The image is 300 dp tall, converted to pixels by the screen density; for example, a
        // density of 2.0 gives 600 px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, (int) (requireContext().getResources().getDisplayMetrics().density * 300.0f));
        // Gravity 1 is CENTER_HORIZONTAL, and orientation 1 below is VERTICAL, so the toolbar sits
        // above the image.
        layoutParams.gravity = 1;
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setContentDescription(requireContext().getResources().getString(StringIds.content_desc_license_image));
        imageView.setBackgroundColor(context.getColor(ColorIds.white));
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(1);
        linearLayout.addView(materialToolbar);
        linearLayout.addView(imageView);
        // The placeholder stays until the load finishes.
        Glide.with(context).load(imageUrl).placeholder(DrawableRes.ic_document_placeholder).into(imageView);
        return linearLayout;
    }
}
