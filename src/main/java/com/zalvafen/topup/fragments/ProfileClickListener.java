/*
 * Routes taps on the profile screen to their actions; the int given at construction picks which
 * one. Types 0, 1 and 2 open the same Profile screen with a different "profile" extra, types 3 to
 * 6 open the document, complaint, chat and company screens, and any other value starts logout.
 * Logout shows the fragment's loading dialog and posts a ProfileDelayedTask of type 0 one second
 * later, which builds and queues the logout request.
 */
package com.zalvafen.topup.fragments;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.zalvafen.topup.screens.ChatActivity;
import com.zalvafen.topup.screens.CompanyActivity;
import com.zalvafen.topup.screens.Complain;
import com.zalvafen.topup.screens.DocumentActivity;
import com.zalvafen.topup.screens.Profile;

public final class ProfileClickListener implements View.OnClickListener {

    /**
     * Fixed per listener; 0 to 6 pick a screen, and every other value, negatives included, falls
     * to the logout branch.
     */
    public final int clickType;
    public final ProfileFragment profileFragment;

    public ProfileClickListener(ProfileFragment fragment, int type) {
        this.clickType = type;
        this.profileFragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        ProfileFragment f = this.profileFragment;
        switch (this.clickType) {
            case 0:
                int i = ProfileFragment.DEFAULT_FLAG;
                f.getClass();
                // Only the value of the "profile" extra ("profile", "pin" or "password") tells the
                // three Profile launches apart.
                f.startActivity(new Intent(f.getContext(), Profile.class).putExtra("profile", "profile"));
                return;
            case 1:
                int i2 = ProfileFragment.DEFAULT_FLAG;
                f.getClass();
                f.startActivity(new Intent(f.getContext(), Profile.class).putExtra("profile", "pin"));
                return;
            case 2:
                int i3 = ProfileFragment.DEFAULT_FLAG;
                f.getClass();
                f.startActivity(new Intent(f.getContext(), Profile.class).putExtra("profile", "password"));
                return;
            case 3:
                int i4 = ProfileFragment.DEFAULT_FLAG;
                f.getClass();
                // getContext() returns null once the fragment is detached, while cases 4 to 6 use
                // requireContext(), which throws IllegalStateException instead.
                f.startActivity(new Intent(f.getContext(), DocumentActivity.class));
                return;
            case 4:
                int i5 = ProfileFragment.DEFAULT_FLAG;
                f.getClass();
                f.startActivity(new Intent(f.requireContext(), Complain.class));
                return;
            case 5:
                int i6 = ProfileFragment.DEFAULT_FLAG;
                f.getClass();
                f.startActivity(new Intent(f.requireContext(), ChatActivity.class));
                return;
            case 6:
                int i7 = ProfileFragment.DEFAULT_FLAG;
                f.getClass();
                f.startActivity(new Intent(f.requireContext(), CompanyActivity.class));
                return;
            default:
                // Logout: show the loading dialog, then send the request after a short delay
                f.loading.show();
                // new Handler() binds to the calling thread's Looper, here the main thread, so the
                // task runs there after 1000 ms; the loading dialog stays up until a response
                // callback or delayed task dismisses it.
                new Handler().postDelayed(new ProfileDelayedTask(f, 0), 1000);
                return;
        }
    }
}
