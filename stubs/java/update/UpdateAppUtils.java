// Stand-in for the version-update prompt library (no registry serves it): an android.app.AlertDialog
// over the resumed activity with the title, the content, an update button (default: opens the url
// with ACTION_VIEW) and an ignore button (default: dismisses). init(Context) tracks the activity.
package update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import listener.OnBtnClickListener;

public class UpdateAppUtils {
    private static final UpdateAppUtils INSTANCE = new UpdateAppUtils();
    private static Activity resumedActivity;

    private String url;
    private CharSequence content;
    private CharSequence title;
    private OnBtnClickListener updateListener;
    private OnBtnClickListener ignoreListener;

    /** Tracks the resumed activity, which update() shows the prompt over. */
    public static void init(Context context) {
        Application app = (Application) context.getApplicationContext();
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

    /** The one prompt, whose settings each caller sets before update(). */
    public static UpdateAppUtils getInstance() {
        return INSTANCE;
    }

    public UpdateAppUtils apkUrl(String url) {
        this.url = url;
        return this;
    }

    public UpdateAppUtils updateContent(CharSequence content) {
        this.content = content;
        return this;
    }

    public UpdateAppUtils updateTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    /** The update button's listener. */
    public UpdateAppUtils setUpdateBtnClickListener(OnBtnClickListener listener) {
        updateListener = listener;
        return this;
    }

    /** The ignore button's listener. */
    public UpdateAppUtils setCancelBtnClickListener(OnBtnClickListener listener) {
        ignoreListener = listener;
        return this;
    }

    /** Shows the prompt over the resumed activity; does nothing when there is none. */
    public void update() {
        final Activity activity = resumedActivity;
        if (activity == null) return;
        // The one instance is set up anew for each prompt, so a dialog keeps what it was shown with.
        final String url = this.url;
        final OnBtnClickListener updateListener = this.updateListener;
        final OnBtnClickListener ignoreListener = this.ignoreListener;
        // A plain AlertDialog with fixed button texts, not the library's own update screen.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (updateListener == null || !updateListener.onClick()) {
                            // Opens the url in another app, instead of downloading and installing
                            // the apk itself as the library does.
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
