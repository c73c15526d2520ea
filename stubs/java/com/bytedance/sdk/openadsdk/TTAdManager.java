// Stand-in for the ad SDK (an ad service that is not rebuilt): a plain stand-in that lets the app run;
// the started SDK.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdManager {
    private final TTAdConfig config;

    TTAdManager(Context appContext, TTAdConfig config) {
        this.config = config;
        Log.d("TTAdSdk", "init appId=" + config.appId + " appName=" + config.appName);
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    /** The stand-in needs no permissions. */
    public void requestPermissionIfNecessary(Context context) {
        // Asks for nothing, unlike the SDK, which may request runtime permissions.
        if (config.debug) Log.d("TTAdSdk", "requestPermissionIfNecessary: nothing to request");
    }
}
