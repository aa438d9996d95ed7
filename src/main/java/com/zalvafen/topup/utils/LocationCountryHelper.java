package com.zalvafen.topup.utils;

import A2.v_2;

import J2.e_2;
import J2.f;

import K2.l_2;

import P1.s_2;

import Z2.i;

import android.content.pm.PackageManager;
import android.os.WorkSource;

import com.google.android.gms.location.LocationRequest;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.zalvafen.topup.auth.RegisterActivity;

import d3.m_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Detects the user's country for registration. It asks for location permission, checks the
 * location settings, then reverse-geocodes a fresh fix. Results go only through Callback.
 */
public class LocationCountryHelper {
    public final RegisterActivity activity;
    public final W2.a_2 fusedLocationClient;
    public final Callback callback;

    /**
     * onCountryDetected receives the country name, not the country code.
     */
    public interface Callback {
        void onCountryDetected(String country);
        void onLocationError(String error);
    }

    public LocationCountryHelper(RegisterActivity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
        J2.a_2 options = J2.b_2.a;
        e_2 settings = e_2.b;
        v_2 api = W2.a_2.i;
        this.fusedLocationClient = new W2.a_2(activity, activity, api, options, settings);
    }

    public final void requestLocationPermission() {
        Dexter.withContext(activity)
                .withPermissions(
                        android.Manifest.permission.ACCESS_FINE_LOCATION,
                        android.Manifest.permission.ACCESS_COARSE_LOCATION
                )
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public final void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            // Permissions are re-checked after Dexter reports them granted. If
                            // neither is held, nothing is requested and no callback fires.
                            if (E.d_2.a(activity, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                                    || E.d_2.a(activity, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                                i.a(100);
                                long max = Math.max(0L, 10000L);
                                WorkSource workSource = new WorkSource((WorkSource) null);
                                // Priority 100 is high accuracy, with a 10 s interval. The
                                // settings check needs at least this one request.
                                LocationRequest request = new LocationRequest(100, 10000L, 10000L, max, Long.MAX_VALUE, Long.MAX_VALUE,
                                        Integer.MAX_VALUE, 0.0f, true, 10000L, 0, 0, null, false, workSource, null);
                                ArrayList requests = new ArrayList<>();
                                requests.add(request);
                                J2.a_2 options = J2.b_2.a;
                                e_2 settings = e_2.b;
                                v_2 api = W2.a_2.i;
                                f settingsClient = new W2.a_2(activity, activity, api, options, settings);
                                Z2.d_2 settingsRequest = new Z2.d_2(requests, true, false);
                                B3.i builder = new B3.i(1);
                                builder.b = true;
                                builder.d = new s_2(8, settingsRequest);
                                builder.c = 2426;
                                // Success (listener mode 0) goes on to fetch the current location.
                                // Failure (mode 1) may prompt the user to turn location on.
                                m_2 task = settingsClient.b(0, builder.f());
                                LocationResultListener successListener = new LocationResultListener(LocationCountryHelper.this, 0);
                                l_2 executor = d3.i.a;
                                task.d(executor, successListener);
                                task.c(executor, new LocationResultListener(LocationCountryHelper.this, 1));
                            }
                        } else if (report.isAnyPermissionPermanentlyDenied()) {
                            h.e_2 dialogBuilder = new h.e_2(activity).setTitle("Location Required");
                            h.b_2 params = dialogBuilder.a;
                            params.f = "To continue registration, please enable your device location (GPS) from settings.";
                            params.k = false;
                            params.g = "Open Settings";
                            params.h = new DialogActionListener(0, LocationCountryHelper.this);
                            params.i = "Exit";
                            params.j = new DialogActionListener(1, LocationCountryHelper.this);
                            dialogBuilder.create().show();
                        } else {
                            // Denied but not permanently: the request repeats at once, until it is
                            // granted or permanently denied.
                            requestLocationPermission();
                        }
                    }

                    @Override
                    public final void onPermissionRationaleShouldBeShown(List permissions, PermissionToken token) {
                        // No rationale is shown; the system prompt is requested straight away.
                        token.continuePermissionRequest();
                    }
                }).check();
    }
}
