// Stand-in for the version-update prompt library (no registry serves it): an android.app.AlertDialog
// over the resumed activity with the title, the content, an update button (default: opens the url
// with ACTION_VIEW) and an ignore button (default: dismisses). init(Application) tracks the activity.
package update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class b_2 {
    private static Activity resumedActivity;

    private String url;
    private String content;
    private CharSequence title;
    private g.b_2 updateListener;
    private g.b_2 ignoreListener;

    /** Tracks the resumed activity, which g() shows the prompt over. */
    public static void init(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                resumedActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (resumedActivity == activity) resumedActivity = null;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** A new prompt. */
    public static b_2 h() {
        return new b_2();
    }

    public b_2 a(String url) {
        this.url = url;
        return this;
    }

    public b_2 b(String content) {
        this.content = content;
        return this;
    }

    public b_2 a(CharSequence title) {
        this.title = title;
        return this;
    }

    /** The update button's listener. */
    public b_2 a(g.b_2 listener) {
        updateListener = listener;
        return this;
    }

    /** The ignore button's listener. */
    public b_2 b(g.b_2 listener) {
        ignoreListener = listener;
        return this;
    }

    /** Shows the prompt over the resumed activity; does nothing when there is none. */
    public void g() {
        final Activity activity = resumedActivity;
        if (activity == null) return;
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (updateListener == null || !updateListener.onClick()) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        }
                    }
                })
                .setNegativeButton("忽略", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (ignoreListener != null) ignoreListener.onClick();
                    }
                })
                .show();
    }
}
