/*
 * Returns the pixel height and width of the default display, read into a DisplayMetrics from the
 * WindowManager system service.
 */
package com.pelmeren.bswBase.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtils {

    public int getScreenHeight(Activity activity) {
        return getDisplayMetrics(activity, true).heightPixels;
    }
    public int getScreenWidth(Activity activity) {
        return getDisplayMetrics(activity, true).widthPixels;
    }

    public DisplayMetrics getDisplayMetrics(Context context, boolean isActivity) {
        if (AppUtils.isNull(context)) {
            throw new IllegalArgumentException("context is null");
        }
        WindowManager windowManager;
        // When isActivity is true, the context is cast to Activity, so passing any other Context
        // with true throws ClassCastException. Both getScreen methods pass true along with an
        // Activity.
        if (isActivity) {
            windowManager = (WindowManager) ((Activity) context).getSystemService(Context.WINDOW_SERVICE);
        } else {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }




}
