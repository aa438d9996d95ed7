/*
 * Detects the user's country for registration. It asks for fine and coarse location through
 * Dexter, checks the device location settings once either is granted, and hands the outcome to
 * LocationResultListener, which fetches the current position and reverse-geocodes it. Results come
 * back only through Callback, as a country name or an error text. A permanent denial shows a
 * dialog that can't be cancelled, whose buttons are DialogActionListener modes 0 and 1.
 */
package com.zalvafen.topup.utils;

import android.content.pm.PackageManager;
import android.os.WorkSource;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.Priority;
import com.google.android.gms.tasks.Task;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.zalvafen.topup.auth.RegisterActivity;

import java.util.ArrayList;
import java.util.List;

public class LocationCountryHelper {
    /**
     * Serves as context for the permission, settings and location calls, and is what the dialog
     * buttons finish.
     */
    public final RegisterActivity activity;
    /**
     * Created once in the constructor and reused by mode 0 of LocationResultListener to ask for
     * the current location.
     */
    public final FusedLocationProviderClient fusedLocationClient;
    public final Callback callback;

    public interface Callback {
        void onCountryDetected(String country);
        void onLocationError(String error);
    }

    public LocationCountryHelper(RegisterActivity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
        this.fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);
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
                            // Either grant is enough to go on; if neither holds, nothing is sent
                            // and no callback fires.
                            if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                                    || ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                                // High accuracy with a 10000 ms interval, that is 10 seconds; the
                                // request only serves the settings check here.
                                LocationRequest request = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 10000L).build();
                                ArrayList requests = new ArrayList<>();
                                requests.add(request);
                                // setAlwaysShow(true) asks Play services to show the
                                // enable-location prompt without a "never" choice.
                                LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(requests).setAlwaysShow(true).build();
                                Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(activity).checkLocationSettings(settingsRequest);
                                // The same task gets mode 0 for success and mode 1 for failure, so
                                // a failed check can still raise the enable-location prompt.
                                LocationResultListener successListener = new LocationResultListener(LocationCountryHelper.this, 0);
                                task.addOnSuccessListener(successListener);
                                task.addOnFailureListener(new LocationResultListener(LocationCountryHelper.this, 1));
                            }
                        } else if (report.isAnyPermissionPermanentlyDenied()) {
                            // Reached only when permission is permanently denied; the buttons
                            // either open settings or leave, both finishing the activity.
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity).setTitle("Location Required");
                            dialogBuilder.setMessage("To continue registration, please enable your device location (GPS) from settings.");
                            dialogBuilder.setCancelable(false);
                            dialogBuilder.setPositiveButton("Open Settings", new DialogActionListener(0, LocationCountryHelper.this));
                            dialogBuilder.setNegativeButton("Exit", new DialogActionListener(1, LocationCountryHelper.this));
                            dialogBuilder.create().show();
                        } else {
                            // A plain denial asks again, so the request repeats until the user
                            // grants or permanently denies.
                            requestLocationPermission();
                        }
                    }

                    @Override
                    public final void onPermissionRationaleShouldBeShown(List permissions, PermissionToken token) {
                        // Goes straight to the system prompt without showing a custom rationale.
                        token.continuePermissionRequest();
                    }
                }).check();
    }
}
