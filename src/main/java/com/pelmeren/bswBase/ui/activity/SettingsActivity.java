/*
 * Settings screen that shows the app version and the stored phone number, opens the agreement and
 * privacy pages in WebActivity, clears the cache, and logs out. The cache clear runs on a
 * background thread and signals cleanHandler when done, so the toast appears on the handler's
 * thread. Logout wipes all preferences and the token, posts an event keyed by the user-info path,
 * hands the push manager an alias action, and closes the screen.
 */
package com.pelmeren.bswBase.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelmeren.bswBase.base.activity.BaseLayoutActivity;
import com.pelmeren.bswBase.bean.EventMessage;
import com.pelmeren.bswBase.bean.LoginResponse;
import com.pelmeren.bswBase.config.AppConfig;
import com.pelmeren.bswBase.util.AppUtils;
import com.pelmeren.bswBase.util.CacheUtils;
import com.pelmeren.bswBase.util.GsonUtils;
import com.pelmeren.bswBase.util.PreferenceUtils;
import com.dalvatro.xingyun.R;
import com.dalvatro.xingyun.receiver.PushManager;

import org.greenrobot.eventbus.EventBus;

public class SettingsActivity extends BaseLayoutActivity {

    /**
     * Created without a Looper while the activity is constructed on the main thread, so
     * handleMessage runs there; any message shows the success toast, and its contents are ignored.
     */
    private Handler cleanHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            showToast("清理成功");
        }
    };
    private TextView phoneText;
    private TextView agreementText;
    private TextView privacyText;
    private TextView cleanText;
    private TextView versionText;
    private TextView logoutText;

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        initTitle("设置", true);
        phoneText = findView(R.id.tv_phone);
        agreementText = findView(R.id.tv_xieyi);
        privacyText = findView(R.id.tv_yinsi);
        cleanText = findView(R.id.tv_clean);
        versionText = findView(R.id.tv_version);
        logoutText = findView(R.id.tv_out);
    }

    @Override
    protected void initData() {
        // The version is shown with a V prefix, e.g. 1.2.0 becomes V1.2.0.
        String version = AppUtils.getVersionName(this);
        versionText.setText("V" + version);
        String userInfo = PreferenceUtils.getInstance(this).getString(AppConfig.KEY_LOGIN_INFO);
        // The phone row is filled only when login JSON was stored; otherwise it keeps its layout
        // text.
        if (!TextUtils.isEmpty(userInfo)) {
            LoginResponse response = GsonUtils.fromJson(userInfo, LoginResponse.class);
            phoneText.setText(response.getInfo().getPhone());
        }
    }

    @Override
    protected void initListener() {
        // Only these four rows react to clicks; the phone and version rows are for display only.
        setClickListeners(R.id.tv_xieyi, R.id.tv_yinsi, R.id.tv_clean, R.id.tv_out);
    }

    @Override
    protected void onViewClick(View v) {
        // The bundle is built for every click but filled only by the two cases that open a page.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.tv_clean:
                clearCache();
                break;
            case R.id.tv_xieyi:
                bundle.putString("url", AppConfig.agreementUrl);
                bundle.putString("title", "用户协议");
                startPage(WebActivity.class, bundle);
                break;
            case R.id.tv_yinsi:
                bundle.putString("url", AppConfig.privacyUrl);
                bundle.putString("title", "隐私政策");
                startPage(WebActivity.class, bundle);
                break;
            case R.id.tv_out:
                // Clearing preferences also removes the stored login JSON that initData reads, so
                // the next visit to this screen shows no phone.
                PreferenceUtils.getInstance(this).clear();
                AppConfig.setToken("");
                // Receivers on the default EventBus get this after the token has already been
                // emptied.
                EventMessage eventMessage = new EventMessage("coin/getUserInfo.do", 1);
                EventBus.getDefault().post(eventMessage);
                PushManager.PushMessage message = new PushManager.PushMessage();
                message.action = 3;
                message.isAliasAction = true;
                PushManager.getInstance().handleAction(getApplicationContext(), 0, message);
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    /**
     * 手动清理缓存，保留登录信息与自动登录设置
     */
    public void clearCache() {

        new Thread() {
            @Override
            public void run() {
                // The login JSON, token and auto-login flag are read before clearAllCache and
                // written back after it, so they survive whatever it deletes; the order matters.
                String userInfo = PreferenceUtils.getInstance(SettingsActivity.this).getString(AppConfig.KEY_LOGIN_INFO);
                String token = AppConfig.token;
                boolean isAutoLogin = PreferenceUtils.getInstance(SettingsActivity.this).getBoolean(AppConfig.autoLoginKey);
                CacheUtils.clearAllCache(SettingsActivity.this);
                PreferenceUtils.getInstance(SettingsActivity.this).putString(AppConfig.KEY_LOGIN_INFO, userInfo);
                PreferenceUtils.getInstance(SettingsActivity.this).putBoolean(AppConfig.autoLoginKey, isAutoLogin);
                AppConfig.setToken(token);
                // The message carries nothing; its arrival at cleanHandler is the only signal that
                // the work has finished.
                Message msg = new Message();
                cleanHandler.sendMessage(msg);
            }
        }.start();
    }
}
