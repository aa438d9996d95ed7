/*
 * Wraps the app's private preferences file, named by the app name string. It exposes one shared
 * editor for writes and a getter for the stored auth token.
 */
package com.zalvafen.topup.extras;

import android.content.Context;
import android.content.SharedPreferences;

import app.resources.StringIds;

public class SharedPreferenceManager {
    public final SharedPreferences preferences;
    /**
     * A single editor is created at construction and reused. Changes take effect only once a
     * caller runs apply or commit on it.
     */
    public final SharedPreferences.Editor editor;

    public SharedPreferenceManager(Context context) {
        preferences = context.getSharedPreferences(context.getString(StringIds.app_name), Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    // Method to get the AUTH-TOKEN
    public final String getAuthToken() {
        // With no token stored, the default empty string is returned rather than null.
        return preferences.getString("auth_token", "");
    }
}
