/*
 * Login entry screen that offers two ways in: a WeChat authorization request, or a hand-off to
 * LoginWithPhoneActivity in plain login mode. While alive it is registered on the default
 * EventBus. An EventMessage of type coin/getUserInfo.do closes it, and first opens
 * LoginWithPhoneActivity in bind mode when the stored KEY_IS_BIND flag is false. The bus
 * registration in initView is paired with the unregister in onDestroy.
 */
package com.pelmeren.bswBase.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.pelmeren.bswBase.base.activity.BaseLayoutActivity;
import com.pelmeren.bswBase.bean.EventMessage;
import com.pelmeren.bswBase.config.AppConfig;
import com.pelmeren.bswBase.util.PreferenceUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.dalvatro.xingyun.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录页
 */

public class LoginActivity extends BaseLayoutActivity {

    private IWXAPI wxApi;

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void readArguments(Bundle arguments) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .reset()
                .init();
        // Registration lets onGetMessage receive posts; onDestroy removes it so the bus keeps no
        // reference to a destroyed activity.
        EventBus.getDefault().register(this);
        setClickListeners(R.id.iv_back, R.id.iv_wx, R.id.iv_phone);
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void setListeners() {
    }

    @Override
    protected void initData(){
        super.initData();
        initWxApi();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initWxApi() {
        // The API object is created and registered with the same app id so that the iv_wx branch
        // can call isWXAppInstalled and sendReq on it.
        wxApi = WXAPIFactory.createWXAPI(this, AppConfig.WX_APP_ID, false);
        wxApi.registerApp(AppConfig.WX_APP_ID);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventMessage message) {
        // ThreadMode.MAIN delivers this on the UI thread, so starting a page and finishing are
        // allowed here; event types other than coin/getUserInfo.do pass through without effect.
        switch (message.type) {
            case "coin/getUserInfo.do":
                // 未绑定手机号时进入绑定页
                if (!PreferenceUtils.getInstance(this).getBoolean(AppConfig.KEY_IS_BIND)) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isBind", true);
                    startPage(LoginWithPhoneActivity.class, bundle);
                }
                // The login screen finishes in either case, so it closes whether or not the bind
                // page is opened.
                finish();
                break;
        }
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_wx:
                if (!wxApi.isWXAppInstalled()) {
                    showToast("您的设备未安装微信客户端");
                } else {
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test";
                    // sendReq only launches the WeChat client with the snsapi_userinfo scope; its
                    // answer does not come back to this method.
                    wxApi.sendReq(req);
                }
                break;
            case R.id.iv_phone:
                Bundle bundle = new Bundle();
                // isBind false makes the next page show the SMS-login title and call the login
                // endpoints rather than the bind ones.
                bundle.putBoolean("isBind", false);
                startPage(LoginWithPhoneActivity.class, bundle);
                finish();
                break;
        }
    }
}
