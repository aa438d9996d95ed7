/*
 * Drives the company screen in a Robolectric test: a signed-in user opens it, the about text is
 * awaited, and three licence cards are tapped to check that each kind of document is handled its
 * own way. tapLicense scrolls the list before clicking, because RecyclerView only has a view
 * holder for a position it has laid out. The card at position 0 opens an image dialog found by its
 * tag, position 1 starts a VIEW intent for a PDF address, and position 4 shows a snackbar.
 */
package com.zalvafen.topup.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvafen.topup.AppTest;
import com.zalvafen.topup.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CompanyTest extends AppTest {
    private static void tapLicense(CompanyActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerLicenses);
        list.scrollToPosition(position);
        // findViewHolderForAdapterPosition returns null until the scrolled-to row is bound, so the
        // click below waits on this.
        waitFor("licence card " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        assertTrue(list.findViewHolderForAdapterPosition(position).itemView.performClick());
        waitFor("click handled", () -> true);
    }

    @Test
    public void aboutTextAndLicencesOpenAsTheirKindNeeds() {
        signIn();
        // A browser that can show the PDF licences.
        ComponentName viewer = new ComponentName("com.example.viewer", "com.example.viewer.View");
        // The viewer activity and this http filter give an http VIEW intent an activity to resolve
        // to in the test's package manager.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("http");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context().getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(context().getPackageManager()).addIntentFilterForActivity(viewer, filter);

        // As the profile tab's company row opens it (ProfileClickListener 6).
        CompanyActivity activity = Robolectric.buildActivity(CompanyActivity.class,
                new Intent(context(), CompanyActivity.class)).setup().get();
        TextView about = activity.findViewById(R.id.aboutTv);
        waitFor("about text", () -> about.getText().toString().startsWith("Topup is a mobile wallet"));
        RecyclerView list = activity.findViewById(R.id.recyclerLicenses);
        // Five cards, so position 4 tapped below is the last one.
        assertEquals(5, list.getAdapter().getItemCount());

        tapLicense(activity, 0);
        // The dialog is looked up by the tag "ImageModal", and its "image_url" argument is
        // checked.
        DialogFragment modal = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ImageModal");
        assertNotNull(modal);
        assertTrue(modal.requireArguments().getString("image_url").endsWith("/img/trade-license.png"));
        modal.dismiss();

        tapLicense(activity, 1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(opened.getDataString().endsWith("/files/tin-certificate.pdf"));

        // The last card has no document, so the tap shows a snackbar instead of opening anything;
        // its text is read from the Material snackbar view in the window's decor.
        tapLicense(activity, 4);
        TextView snackbar = activity.getWindow().getDecorView()
                .findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("No document found", snackbar.getText().toString());
    }
}
