/*
 * Opens the intro screen after sign-in and plays the intro video in a popup, served from the test
 * server's files path. It then closes the popup and continues to the main screen, which finishes
 * the intro screen.
 */
package com.zalvafen.topup.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.zalvafen.topup.AppTest;
import com.zalvafen.topup.MainActivity;
import com.zalvafen.topup.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ShowTest extends AppTest {
    @Test
    public void introVideoPlaysInAPopupThenTheMainScreenOpens() {
        signIn();
        ShowActivity show = Robolectric.buildActivity(ShowActivity.class).setup().get();
        click(show, R.id.playBtn);
        // The popup counts as ready only once the loader has closed as well as the dialog being
        // shown.
        waitFor("video popup", () -> show.videoPlayer.dialog.isShowing() && !show.loading.isShowing());
        assertEquals(server.base() + "/files/intro.mp4", shadowOf(show.videoPlayer.videoView).getVideoURIString());
        assertTrue(show.videoPlayer.dialog.findViewById(R.id.closeTv).performClick());
        assertFalse(show.videoPlayer.dialog.isShowing());

        click(show, R.id.continueBtn);
        next(show, MainActivity.class);
        assertTrue(show.isFinishing());
    }
}
