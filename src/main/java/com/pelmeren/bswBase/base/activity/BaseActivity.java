/*
 * Base screen class that sets up status bar styling, a portrait lock and page analytics for every
 * activity derived from it, then hands control to subclasses. onCreate applies the ImmersionBar
 * style, closes a duplicate launcher instance, and registers the activity in two static registries
 * and as the current network listener. It then calls initViews, and then initData with the
 * "bundle" extra that startPage puts into the intent. onDestroy removes those registrations. Views
 * registered through setClickListeners all route to onViewClick, and the three toast helpers share
 * one Toast field.
 */
package com.pelmeren.bswBase.base.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.pelmeren.bswBase.receiver.NetBroadcastReceiver;
import com.pelmeren.bswBase.util.AppUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.dalvatro.xingyun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseActivity extends AppCompatActivity implements NetBroadcastReceiver.NetworkChangeListener {

    /**
     * Static and shared by all instances: each onCreate overwrites it with the newest activity,
     * and each onDestroy sets it to null even if a newer activity has set it since.
     */
    public static NetBroadcastReceiver.NetworkChangeListener currentListener;

    /**
     * Each instance is added in onCreate and removed in onDestroy.
     */
    private static List<Activity> activities = new ArrayList<>();
    /**
     * Keyed by class, so a second instance of the same class replaces the first entry, and
     * destroying either instance removes it.
     */
    private static Map<Class<?>, Activity> activityByClass = new HashMap<>();

    /**
     * One listener shared by every view registered through setClickListeners; it forwards each
     * click to the subclass's onViewClick.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BaseActivity.this.onViewClick(v);
        }
    };

    /**
     * Set during onCreate to the application context, not the activity; both fields are null
     * before onCreate runs.
     */
    public Context context;
    public Activity activity;

    private View decorView;


    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //沉浸式代码
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // reset drops any earlier ImmersionBar settings for this activity, so only the style set
        // below is applied when init is called.
        immersionBar.reset();
        immersionBar.statusBarColor(R.color.colorPrimary);
        immersionBar.statusBarDarkFont(true, 0.2f);
        immersionBar.fitsSystemWindows(true);
        immersionBar.init();

        // 避免从桌面启动程序后，会重新实例化入口类的activity
        finishDuplicateLauncher();

        // 取消横竖屏切换
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // 获取当前 view
        decorView = getWindow().getDecorView();

        //添加到集合
        activities.add(this);
        activityByClass.put(getClass(), this);

        // 上下文 引用复制
        context = getApplicationContext();
        activity = this;

        currentListener = this;


        applyFitsSystemWindows();

        // initViews runs before initData, so views are set up by the time the data arrives.
        initViews();

        // Receives the Bundle stored under the "bundle" key by startPage; it is null when the
        // activity was started without extras or by an intent that lacks that key.
        initData(getIntent().getBundleExtra("bundle"));

    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void applyFitsSystemWindows() {
        getWindow().getDecorView().setFitsSystemWindows(true);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        //关闭销毁
        activities.remove(this);
        activityByClass.remove(this.getClass());
        currentListener = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page time is reported under the canonical class name: onResume starts each page session
        // and onPause ends it.
        JAnalyticsInterface.onPageEnd(getApplicationContext(), getClass().getCanonicalName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        JAnalyticsInterface.onPageStart(getApplicationContext(), getClass().getCanonicalName());
    }


    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * 非任务根、由桌面重复启动的入口实例直接关闭
     */
    private void finishDuplicateLauncher() {
        // All three conditions must hold: the instance is not the task root, and the intent has
        // the LAUNCHER category and the MAIN action. finish() does not stop the rest of onCreate,
        // so the instance is still registered and initViews and initData still run.
        if (!isTaskRoot() && //
                getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) && //
                getIntent().getAction() != null && //
                getIntent().getAction().equals(Intent.ACTION_MAIN)) {
            finish();
        }
    }

    public void startPage(Class<?> targetClass, Bundle extras) {

        Intent intent = new Intent(this, targetClass);
        if (extras != null) {
            intent.putExtra("bundle", extras);
        }

        // The target is started only if the package manager resolves it; otherwise the miss is
        // logged and nothing is thrown.
        if (getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            startActivity(intent);
        } else {
            AppUtils.getInstance().log(getPageName(), "mActivity not found for " + targetClass.getSimpleName());
        }
    }

    protected String getPageName() {
        return this.getClass().getSimpleName();
    }

    protected void initViews() {
    }

    /**
     * @param mBundle 跳转活动所携带的数据
     */
    protected abstract void initData(Bundle mBundle);

    protected abstract void onViewClick(View v);

    @SuppressLint("ShowToast")
    public void showToast(String string) {
        try {
            if (this.toast != null) {
                this.toast.setText(string);
            } else {
                // A single Toast is reused, so rapid calls replace its text instead of queuing new
                // toasts.
                this.toast = Toast.makeText(this.context, string, Toast.LENGTH_SHORT);
            }
            this.toast.show();
        } catch (Exception exception) {
            //在这里处理toast异常
            // 子线程中调 showToast 抛异常：交给主线程显示，调用的线程照常返回
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The UI-thread fallback replaces the stored Toast with a new one instead of
                    // reusing the old one.
                    toast = Toast.makeText(context, string, Toast.LENGTH_SHORT);
                    toast.show();
                }
            });
        }
    }

    @SuppressLint("ShowToast")
    protected void showToastRes(int resId) {
        try {
            // Uses the same reuse rule as showToast, but takes a string resource id.
            if (toast != null) {
                toast.setText(resId);
            } else {
                toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
            }
            toast.show();
        } catch (Exception e) {

            // 子线程中调 showToast 抛异常：交给主线程显示，调用的线程照常返回
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
                    toast.show();
                }
            });
        }
    }

    @SuppressLint("ShowToast")
    protected void showToastWithDuration(int resId, int resDuration) {
        try {
            // resDuration is used only when the Toast is first created; a reused Toast keeps the
            // duration it was made with.
            if (toast != null) {
                toast.setText(resId);
            } else {
                toast = Toast.makeText(context, resId, resDuration);
            }
            toast.show();
        } catch (Exception e) {

            // 子线程中调 showToast 抛异常：交给主线程显示，调用的线程照常返回
            // This fallback always uses LENGTH_SHORT and does not store the Toast in the field.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Shared by all three toast helpers; it is null until the first toast is created.
     */
    private Toast toast;

    @Override
    public void onNetworkChange(int resCode) {

    }

    public <T extends View> T findView(int id) {
        // Generic, so the caller gets the view cast to whatever type it assigns; a mismatched type
        // fails with ClassCastException at the call site.
        return findViewById(id);
    }

    protected void setClickListeners(int... ids) {
        for (int id : ids) {
            // Each id must exist in the current layout; a missing id yields null and this line
            // throws NullPointerException.
            findView(id).setOnClickListener(clickListener);
        }
    }
}
