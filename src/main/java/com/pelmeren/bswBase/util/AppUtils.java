/*
 * Static helpers for version lookup, toasts and a null test, plus an instance logging method
 * reached through a lazily created singleton. Both version getters read the app's own PackageInfo
 * and return a fallback value instead of throwing when it cannot be read.
 */
package com.pelmeren.bswBase.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

/**
 * getInstance is needed only to reach log; every other member is static.
 */
public class AppUtils {

    private static AppUtils instance;

    public static AppUtils getInstance() {
        if (instance == null) {
            instance = new AppUtils();
        }
        return instance;
    }

    public void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * The app's versionCode from the PackageManager; 0 if the package cannot be read.
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * The app's versionName from the PackageManager; "" if the package cannot be read.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks for the basic package data, which already includes the version fields.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static void showToast(Context context, String msg) {
        // Toast needs a thread with a Looper, normally the main thread.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static boolean isNull(Object object) {
        return object == null;
    }
}
