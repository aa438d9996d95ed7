/*
 * Runs the profile screen's deferred steps, posted through a Handler; the int type picks the step.
 * Type 0 sends the logout request through Volley with two ProfileResponseCallback instances, types
 * 1 and 2 dismiss the loading dialog, and any other type opens LoginActivity and closes the host
 * activity. ProfileClickListener posts type 0, and ProfileResponseCallback posts 1 after an error,
 * 2 after a profile reply and 3 after a successful logout.
 */
package com.zalvafen.topup.fragments;

import android.content.Intent;

import com.zalvafen.topup.auth.LoginActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public final class ProfileDelayedTask implements Runnable {

    public final int taskType;
    public final ProfileFragment profileFragment;

    public ProfileDelayedTask(ProfileFragment fragment, int type) {
        this.taskType = type;
        this.profileFragment = fragment;
    }

    @Override
    public final void run() {
        ProfileFragment f = this.profileFragment;
        switch (this.taskType) {
            case 0:
                // Queue the logout request without caching
                Request request = new LogoutRequest(f, f.logoutToken, new ProfileResponseCallback(f, 0), new ProfileResponseCallback(f, 1));
                request.setShouldCache(false);
                // A new RequestQueue is made on every run from getContext(), so nothing is shared
                // with queues made elsewhere.
                RequestQueue queue = Volley.newRequestQueue(f.getContext());
                queue.add(request);
                // The cache is emptied right after queuing; with setShouldCache(false) the logout
                // reply is not stored either.
                queue.getCache().clear();
                return;
            case 1:
                f.loading.dismiss();
                return;
            case 2:
                f.loading.dismiss();
                return;
            default:
                int i3 = ProfileFragment.DEFAULT_FLAG;
                f.getClass();
                Intent intent = new Intent(f.getContext(), LoginActivity.class);
                intent.addFlags(268468224);
                f.startActivity(intent);
                // Finishing the host activity after starting LoginActivity removes the profile
                // screen from the back stack.
                f.getActivity().finish();
                return;
        }
    }
}
