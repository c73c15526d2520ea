/*
 * Single helper that turns density-independent units into pixels.
 */
package com.pelmeren.bswBase.util;

import android.content.Context;

public class DensityUtils {

    /**
     * Converts dp to whole pixels for the screen density, rounded, e.g. 50 dp at density 3 gives
     * 150 px.
     */
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds halves up: 10 dp at density 1.75 gives 17.5 + 0.5,
        // which is 18.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
