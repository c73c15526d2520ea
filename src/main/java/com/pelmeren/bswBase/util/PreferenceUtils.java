/*
 * Reads and writes string and boolean values in the private preferences file "SharedPreferences",
 * opened through the application context. getInstance keeps the instance built from the first
 * context it receives. Instances built with the public constructor open the same file and see the
 * same values.
 */
package com.pelmeren.bswBase.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
    private SharedPreferences prefs=null;
    private static PreferenceUtils instance;

    public PreferenceUtils(Context context) {
        initPrefs(context);
    }

    private void initPrefs(Context context) {
        if (prefs == null) {
            prefs=context.getApplicationContext().getSharedPreferences("SharedPreferences",Context.MODE_PRIVATE);
        }
    }

    public String getString(String key) {
        // A missing key reads as "", and getBoolean reads a missing key as false. A stored empty
        // string or false therefore looks the same as an absent key.
        return prefs.getString(key, "");
    }

    public void putString(String key, String text) {
        // apply() changes the in-memory values at once and writes them to disk in the background.
        prefs.edit().putString(key, text).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public static PreferenceUtils getInstance(Context mContext) {
        if (null == instance) {
            instance = new PreferenceUtils(mContext);
        }
        return instance;
    }

    public void clear() {
        prefs.edit().clear().apply();
    }


}
