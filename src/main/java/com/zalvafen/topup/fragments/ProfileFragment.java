/*
 * Profile screen. On view creation it builds two endpoint strings from native methods, wires eight
 * menu rows to ProfileClickListener codes 0–7, shows the loader and sends a ProfileRequest whose
 * success and error go to ProfileResponseCallback codes 2 and 3. It also runs an exchange-rate
 * ViewPager2 carousel on a main-thread Handler: RateSlideRunnable moves one page every 3 seconds
 * and reposts itself, RatePageCallback restarts the delay on each page change, and onDestroyView
 * removes the pending post. The helper classes reach this state through the public fields.
 */
package com.zalvafen.topup.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.denzcoskun.imageslider.ImageSlider;
import com.zalvafen.topup.adapters.ExchangeAdapter;
import com.zalvafen.topup.extras.Loading;
import com.zalvafen.topup.extras.ResponseMsg;
import com.zalvafen.topup.extras.SharedPreferenceManager;
import com.zalvafen.topup.utils.Base;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class ProfileFragment extends Fragment {
    public static final int DEFAULT_FLAG = 0;

    static {
        // The native methods below are resolved from this library; if it cannot be loaded, class
        // initialization fails with UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    // JNI method declaration
    private native String loadProfile();

    private native String safeLogout();

    public ProfileFragment() {
    }

    public SharedPreferenceManager sharedPreferenceManager;

    public Loading loading;
    public ResponseMsg responseMsg;
    
    public ArrayList exchangeList;


    public CircleImageView avatarImage;
    public TextView nameText, phoneText;
    public LinearLayout profileLayout, pinLayout, passwordLayout, verificationLayout, supportLayout, aboutLayout, helpLayout;
    public LinearLayout logoutButton;
    public ViewPager2 viewPager;
    public String logoutToken;

    public String profileToken;
    public ImageSlider imageSlider;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_profile, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Exactly three colon-separated parts are required: the first two go to Base.decode and
        // the third is appended unchanged. split drops trailing empty strings, so "a:b:" yields
        // two parts, and any other count leaves profileToken null.
        String[] profileParts = loadProfile().split(":");
        if (profileParts.length == 3) {
            profileToken = Base.decode(profileParts[0], profileParts[1]) + profileParts[2];
        }

        // Same three-part rule; logoutToken stays null otherwise.
        String[] safeLogoutParts = safeLogout().split(":");
        if (safeLogoutParts.length == 3) {
            logoutToken = Base.decode(safeLogoutParts[0], safeLogoutParts[1]) + safeLogoutParts[2];
        }

        profileLayout = (view.findViewById(ViewIds.profileLay));
        pinLayout = (view.findViewById(ViewIds.pinLay));
        passwordLayout = (view.findViewById(ViewIds.passwordLay));
        verificationLayout = (view.findViewById(ViewIds.verificationLay));
        phoneText = (view.findViewById(ViewIds.profilePhone));
        avatarImage = (view.findViewById(ViewIds.avatarImage));
        nameText = (view.findViewById(ViewIds.profileName));
        viewPager = (view.findViewById(ViewIds.exchangePager));
        logoutButton = (view.findViewById(ViewIds.logoutBtn));
        helpLayout = (view.findViewById(ViewIds.helpLay));
        aboutLayout = (view.findViewById(ViewIds.aboutLay));
        supportLayout = (view.findViewById(ViewIds.supportLay));
        imageSlider = view.findViewById(ViewIds.image_slider);

        exchangeList = new ArrayList<>();
        // These are created before the request is queued because ProfileRequest.getHeaders reads
        // sharedPreferenceManager.
        loading = new Loading(getContext());
        sharedPreferenceManager = new SharedPreferenceManager(getContext());
        responseMsg = new ResponseMsg(getContext());

        // Each code selects one action inside ProfileClickListener; the eight rows use 0 to 7.
        profileLayout.setOnClickListener(new ProfileClickListener(this, 0));
        pinLayout.setOnClickListener(new ProfileClickListener(this, 1));
        passwordLayout.setOnClickListener(new ProfileClickListener(this, 2));
        verificationLayout.setOnClickListener(new ProfileClickListener(this, 3));
        supportLayout.setOnClickListener(new ProfileClickListener(this, 4));
        helpLayout.setOnClickListener(new ProfileClickListener(this, 5));
        aboutLayout.setOnClickListener(new ProfileClickListener(this, 6));
        logoutButton.setOnClickListener(new ProfileClickListener(this, 7));


        loading.show();
        // profileToken is passed as the request URL.
        ProfileRequest profileRequest = new ProfileRequest(this, profileToken,
                new ProfileResponseCallback(this, 2),
                new ProfileResponseCallback(this, 3));
        // The request bypasses Volley's cache, and the queue's cache is cleared as well.
        profileRequest.setShouldCache(false);
        // A new RequestQueue is created each time the view is created.
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        // Initial timeout of 10000 ms, with Volley's default retry count and backoff multiplier.
        profileRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(profileRequest);
        requestQueue.getCache().clear();

        // Exchange-rate carousel that advances every 3 seconds
        handler = new Handler(Looper.getMainLooper());
        // The adapter's rates list is this same object, so anything added to exchangeItems appears
        // in the carousel, and RateSlideRunnable reads its size.
        exchangeItems = new ArrayList<>();
        ExchangeAdapter adapter = new ExchangeAdapter();
        adapter.rates = exchangeItems;
        adapter.context = requireContext();
        exchangeAdapter = adapter;
        viewPager.setAdapter(exchangeAdapter);
        
        // Define carousel scroll task
        slideRunnable = new RateSlideRunnable(this);

        RatePageCallback pageCallback = new RatePageCallback(this);
        viewPager.registerOnPageChangeCallback(pageCallback);

        // Begin slide loop
        handler.postDelayed(slideRunnable, 3000);




    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The slide loop reposts itself; onViewCreated starts it again with the new view.
        handler.removeCallbacks(slideRunnable);
    }

    /**
     * Shared by RateSlideRunnable and RatePageCallback, so a single removeCallbacks on it cancels
     * the loop.
     */
    public Handler handler;
    public Runnable slideRunnable;
    public ArrayList exchangeItems;
    public ExchangeAdapter exchangeAdapter;

}
