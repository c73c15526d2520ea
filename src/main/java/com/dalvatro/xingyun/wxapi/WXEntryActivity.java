/*
 * Completes a WeChat login: onCreate hands the launching intent to the WeChat SDK, which calls
 * back onResp. An OK reply that is not a share has its auth code posted to coin/wxAccessToken.do.
 * The token from that reply is stored before the callback chains a coin/getUserInfo.do request.
 * The profile reply is merged into the cached login JSON, used as the push alias and announced on
 * EventBus. Every path, including share replies, denials, cancellations and network errors, ends
 * in finish().
 */
package com.dalvatro.xingyun.wxapi;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.pelmeren.bswBase.bean.EventMessage;
import com.pelmeren.bswBase.bean.LoginResponse;
import com.pelmeren.bswBase.config.AppConfig;
import com.pelmeren.bswBase.http.HttpRequest;
import com.pelmeren.bswBase.model.BaseModel;
import com.pelmeren.bswBase.util.GsonUtils;
import com.pelmeren.bswBase.util.PreferenceUtils;
import com.dalvatro.xingyun.receiver.PushManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    /**
     * Created in onCreate and used only to dispatch the launching intent to this handler.
     */
    private IWXAPI wxApi;
    /**
     * Set only in the login branch of onResp, before the first request, so it is non-null by the
     * time the callback reuses it for the second request.
     */
    private HttpRequest requestClient;

    // 网络请求回调
    private HttpRequest.HttpCallback requestCallback = new HttpRequest.HttpCallback(){
        @Override
        public void onSuccess(String method, BaseModel data, Map extra) {
            // Step one of the two-request chain; its success starts step two.
            if (method.equals("coin/wxAccessToken.do")){
                LoginResponse loginResponse = (LoginResponse)data;
                String json = GsonUtils.toJson(loginResponse);
                // The full login reply is cached as JSON first, so the getUserInfo step can read
                // it back and patch it.
                PreferenceUtils.getInstance(WXEntryActivity.this).putString(AppConfig.KEY_LOGIN_INFO, json);
                AppConfig.setToken(loginResponse.getToken());
                // The bind flag is stored as true only when isBind is exactly 1; any other value
                // stores false.
                PreferenceUtils.getInstance(WXEntryActivity.this).putBoolean(AppConfig.KEY_IS_BIND, loginResponse.getInfo().getIsBind() == 1);
                // 获取用详细资料
                Map<String, Object> map = new HashMap<>();
                map.put("key", "YOUR_API_KEY");
                map.put("token", AppConfig.token);
                requestClient.request("coin/getUserInfo.do", map, LoginResponse.class, null, true);
            } else if (method.equals("coin/getUserInfo.do")){
                LoginResponse loginResponse = (LoginResponse)data;
                // Rebuilds the cache written in step one and swaps in only the fresh info, so the
                // token and other fields from the access-token reply are kept.
                LoginResponse cache = GsonUtils.fromJson(PreferenceUtils.getInstance(WXEntryActivity.this).getString(AppConfig.KEY_LOGIN_INFO), LoginResponse.class);
                cache.setInfo(loginResponse.getInfo());
                String json = GsonUtils.toJson(cache);
                PreferenceUtils.getInstance(WXEntryActivity.this).putString(AppConfig.KEY_LOGIN_INFO, json);
                // 推送绑定
                PushManager.PushMessage message = new PushManager.PushMessage();
                // The action code and the 0 passed to handleAction are given to PushManager as
                // they stand; the alias is the user's ucode from the profile reply.
                message.action = 2;
                message.alias = loginResponse.getInfo().getUcode();
                message.isAliasAction = true;
                PushManager.getInstance().handleAction(getApplicationContext(), 0, message);
                // 广播登录成功
                EventMessage eventMessage = new EventMessage("coin/getUserInfo.do", 1);
                EventBus.getDefault().post(eventMessage);
                finish();
            }
        }
        @Override
        public void onError(String method, Throwable ex, Map extra) {
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen with a translucent status bar, so this pass-through screen draws no status
        // area of its own.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        wxApi = WXAPIFactory.createWXAPI(this, AppConfig.WX_APP_ID, false);
        // The SDK reads the intent and calls onReq or onResp on this activity.
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {}
    @Override
    public void onResp(BaseResp resp) {
        // Only ERR_OK leads anywhere but finish(); within it, share replies also just close.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) { // 微信分享
                    finish();
                } else { // 微信登录
                    // Created here so the callback's getUserInfo request can reuse the same
                    // client.
                    requestClient = new HttpRequest(this, requestCallback);
                    // Every OK reply that is not a share is treated as a login and cast to
                    // SendAuth.Resp.
                    String code = ((SendAuth.Resp)resp).code;
                    Map<String, Object> map = new HashMap<>();
                    map.put("key", "YOUR_API_KEY");
                    map.put("code", code);
                    // The reply arrives in requestCallback.onSuccess under this method name.
                    requestClient.request("coin/wxAccessToken.do", map, LoginResponse.class, null, true);
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                finish();
                break;
            default:
                finish();
                break;
        }
    }
}
