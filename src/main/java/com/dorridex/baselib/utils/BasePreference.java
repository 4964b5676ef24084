/*
 * Base for preference helpers: subclasses read and write strings in one private preferences file;
 * writes use apply, which persists in the background, and missing keys read back as the empty
 * default.
 */
package com.dorridex.baselib.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class BasePreference {

    private SharedPreferences preferences;

    protected BasePreference(Context context) {
        preferences = context.getSharedPreferences("lock_preference", Context.MODE_PRIVATE);
    }

    protected void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    protected String getString(String key) {
        return preferences.getString(key, "");
    }
}
