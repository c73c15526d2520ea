// Stand-in for the ImmersionBar status-bar library (no registry serves it): collects the
// status-bar settings the pages ask for and applies them to the activity's window on l().
package com.gyf.immersionbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {
    private final Activity activity;
    private int statusBarColor = Color.TRANSPARENT;
    private boolean darkFont;
    private float darkAlpha;
    private boolean fits;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /** Resets to a transparent status bar with light icons, content drawn under the bar. */
    public ImmersionBar q() {
        statusBarColor = Color.TRANSPARENT;
        darkFont = false;
        darkAlpha = 0f;
        fits = false;
        return this;
    }

    /** Status bar colour from a colour resource. */
    public ImmersionBar a(int colorRes) {
        statusBarColor = activity.getResources().getColor(colorRes, activity.getTheme());
        return this;
    }

    /** Dark status-bar icons; where the system has none, the bar colour is darkened by alpha. */
    public ImmersionBar b(boolean darkFont, float alpha) {
        this.darkFont = darkFont;
        this.darkAlpha = alpha;
        return this;
    }

    /** Whether the content sits below the status bar. */
    public ImmersionBar b(boolean fits) {
        this.fits = fits;
        return this;
    }

    public void l() {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        boolean canDarkFont = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        int color = statusBarColor;
        if (darkFont && !canDarkFont) {
            color = Color.argb(Color.alpha(color),
                    (int) (Color.red(color) * (1 - darkAlpha)),
                    (int) (Color.green(color) * (1 - darkAlpha)),
                    (int) (Color.blue(color) * (1 - darkAlpha)));
        }
        window.setStatusBarColor(color);

        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (darkFont && canDarkFont) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);

        ViewGroup content = (ViewGroup) decor.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            child.setFitsSystemWindows(fits);
            child.requestApplyInsets();
        }
    }
}
