// Stand-in for the ad SDK (an ad service that is not rebuilt): a plain stand-in that lets the app run;
// init keeps the one ad manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static TTAdManager manager;

    public static void init(Context context, TTAdConfig config) {
        manager = new TTAdManager(context.getApplicationContext(), config);
    }

    public static TTAdManager getAdManager() {
        if (manager == null) throw new IllegalStateException("TTAdSdk.init has not run");
        return manager;
    }
}
