/*
 * Runs the later steps of the country lookup begun by LocationCountryHelper, with the mode picking
 * the role. After a settings-check success it asks the fused client for one current fix and
 * attaches two new instances, modes 2 and 3, to that task. A location result is reverse-geocoded
 * to one address, whose country name goes to the helper's Callback. Every other outcome ends in
 * onLocationError with a fixed text, except an enable-location prompt that is launched or has no
 * resolution.
 */
package com.zalvafen.topup.utils;

import android.app.PendingIntent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.WorkSource;

import androidx.activity.ComponentActivity;
import androidx.core.content.ContextCompat;

import com.zalvafen.topup.auth.RegisterActivity;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.Priority;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.List;
import java.util.Locale;

/**
 * Mode selects the role. 0 handles settings-check success, 1 settings-check failure, 2 a
 * current-location result and 3 its failure. onSuccess treats any non-zero mode as a location
 * result; onFailure treats any mode but 1 as a fetch failure.
 */
public final class LocationResultListener implements OnSuccessListener<Object>, OnFailureListener {
    /**
     * Fixed per instance, so each task listener keeps one role for its whole life.
     */
    public final int mode;
    public final LocationCountryHelper helper;

    public LocationResultListener(LocationCountryHelper locationCountryHelper, int mode) {
        this.mode = mode;
        this.helper = locationCountryHelper;
    }

    @Override
    public void onSuccess(Object obj) {
        switch (this.mode) {
            case 0: {
                LocationCountryHelper locationCountryHelper = this.helper;
                RegisterActivity activity = locationCountryHelper.activity;
                // 0 is PERMISSION_GRANTED, so this errors only when neither fine nor coarse
                // location is granted.
                if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") != 0
                        && ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
                    locationCountryHelper.callback.onLocationError("Permission not granted");
                } else {
                    // The null cancellation token means the request can't be cancelled from here.
                    // The task may succeed with a null Location, which the next branch reports as
                    // an error.
                    Task<Location> task = locationCountryHelper.fusedLocationClient.getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, null);
                    LocationResultListener successListener = new LocationResultListener(locationCountryHelper, 2);
                    task.addOnSuccessListener(successListener);
                    task.addOnFailureListener(new LocationResultListener(locationCountryHelper, 3));
                }
                return;
            }
            default: {
                Location location = (Location) obj;
                LocationCountryHelper locationCountryHelper = this.helper;
                LocationCountryHelper.Callback callback = locationCountryHelper.callback;
                // A null fix is reported as an error instead of being geocoded.
                if (location == null) {
                    callback.onLocationError("Please turn on GPS and wait");
                    return;
                }
                try {
                    // Asks for at most one address, named in the default locale; a Geocoder
                    // IOException or a bad coordinate lands in the catch below.
                    List<Address> fromLocation = new Geocoder(locationCountryHelper.activity, Locale.getDefault()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (fromLocation == null || fromLocation.isEmpty()) {
                        callback.onLocationError("Could not detect country");
                        return;
                    }
                    // Only the first address is read, since at most one was requested.
                    String countryCode = fromLocation.get(0).getCountryCode();
                    String countryName = fromLocation.get(0).getCountryName();
                    // The name is delivered, so an address without one is an error too.
                    if (countryCode != null && !countryCode.isEmpty() && countryName != null) {
                        callback.onCountryDetected(countryName);
                        return;
                    } else {
                        callback.onLocationError("Country code not found");
                        return;
                    }
                } catch (Exception e) {
                    // The exception detail is dropped, so every geocoding failure gives the same
                    // text.
                    callback.onLocationError("Country detection error");
                    return;
                }
            }
        }
    }

    @Override
    public void onFailure(Exception e) {
        switch (this.mode) {
            case 1: {
                LocationCountryHelper locationCountryHelper = this.helper;
                LocationCountryHelper.Callback callback = locationCountryHelper.callback;
                // When the failure is resolvable (has a resolution), the enable-location prompt is
                // launched with request code 1001. With no resolution, no callback fires.
                if (e instanceof ResolvableApiException) {
                    try {
                        ApiException apiException = (ResolvableApiException) e;
                        ComponentActivity activity = locationCountryHelper.activity;
                        PendingIntent resolution = apiException.getStatus().getResolution();
                        // A null resolution skips the launch, so nothing is reported.
                        if (resolution != null) {
                            // The answer goes to the registration activity with request code 1001.
                            activity.startIntentSenderForResult(resolution.getIntentSender(), 1001, null, 0, 0, 0);
                        }
                    } catch (Exception resolveError) {
                        callback.onLocationError("Unable to enable GPS");
                    }
                } else {
                    callback.onLocationError("Please turn on GPS");
                }
                return;
            }
            default: {
                LocationCountryHelper locationCountryHelper = this.helper;
                // getMessage may be null, which gives "Location fetch failed: null".
                String message = "Location fetch failed: " + e.getMessage();
                locationCountryHelper.callback.onLocationError(message);
                return;
            }
        }
    }
}
