package com.zalvafen.topup.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.MediaController;
import android.widget.VideoView;

import com.zalvafen.topup.R;

/**
 * Plays a video from an address in a popup dialog. The close icon, the close text and dismissing
 * the dialog all stop the video and close the popup.
 */
public class CustomVideoPopupPlayer {
    public final Context context;
    public final Dialog dialog;
    public final VideoView videoView;

    public CustomVideoPopupPlayer(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_video_popup);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        videoView = dialog.findViewById(R.id.videoView);
        MediaController controller = new MediaController(context);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);

        dialog.findViewById(R.id.closeIcon).setOnClickListener(new PlayerClickListener(this, 0));
        dialog.findViewById(R.id.closeTv).setOnClickListener(new PlayerClickListener(this, 1));
        dialog.setOnDismissListener(new PlayerDismissListener(this, 0));
    }

    /**
     * Opens the popup and starts the video at url.
     */
    public final void play(String url) {
        dialog.show();
        videoView.setVideoURI(Uri.parse(url));
        videoView.requestFocus();
        videoView.start();
    }

    /**
     * Stops the video and closes the popup. Calling it again, as the dismiss listener does after a
     * close button, does nothing more.
     */
    public final void close() {
        videoView.stopPlayback();
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
