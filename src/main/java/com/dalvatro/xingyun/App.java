/*
 * Process-wide setup that runs before any activity is created. The super call comes first, and
 * then both helpers receive this Application as their context.
 */
package com.dalvatro.xingyun;

import android.app.Application;

import com.pelmeren.bswBase.ads.AdSdkHelper;

import update.UpdateAppUtils;

/**
 * The app's start: brings up the ad SDK before any screen asks for its manager, and lets the
 * version-update prompt follow the activity in front.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AdSdkHelper.init(this);
        UpdateAppUtils.init(this);
    }
}
