/*
 * SMS-code screen with two modes chosen by the isBind argument: logging in with a phone number, or
 * binding a phone number to the session token already in AppConfig. A send-code click validates
 * the number, remembers it in phoneNumber and calls that mode's send-code endpoint. A submit click
 * checks that the typed number still matches the remembered one before posting the code. All four
 * requests share one callback that dispatches on the request path; on success it stores the login
 * JSON, token and bind flag, passes the user's ucode to PushManager as an alias, posts a
 * coin/getUserInfo.do EventMessage and finishes.
 */
package com.pelmeren.bswBase.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmeren.bswBase.base.activity.BaseLayoutActivity;
import com.pelmeren.bswBase.bean.EventMessage;
import com.pelmeren.bswBase.bean.InfoAsStringBean;
import com.pelmeren.bswBase.bean.LoginResponse;
import com.pelmeren.bswBase.config.AppConfig;
import com.pelmeren.bswBase.http.HttpRequest;
import com.pelmeren.bswBase.model.BaseModel;
import com.pelmeren.bswBase.util.GsonUtils;
import com.pelmeren.bswBase.util.PhoneValidator;
import com.pelmeren.bswBase.util.PreferenceUtils;
import com.pelmeren.bswBase.widget.CountDownButton;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.dalvatro.xingyun.R;
import com.dalvatro.xingyun.receiver.PushManager;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机号登录页
 */

public class LoginWithPhoneActivity extends BaseLayoutActivity {

    private TextView titleView;
    private EditText phoneEdit;
    private EditText codeEdit;
    private CountDownButton sendButton;
    private Button loginButton;

    /**
     * Read from the arguments bundle, where a missing key reads as false, which means login mode;
     * it picks the title, the button text and which send-code and submit endpoints are called.
     */
    private boolean isBind;

    /**
     * Number taken from the field on the last send-code click; it stays null until then, and the
     * submit checks compare against it.
     */
    private String phoneNumber;
    private PhoneValidator validator = new PhoneValidator();

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void readArguments(Bundle arguments) {
        isBind = arguments.getBoolean("isBind");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_with_phone;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .reset()
                .init();
        titleView = findView(R.id.tv_title);
        phoneEdit = findView(R.id.edt_phone);
        codeEdit = findView(R.id.edt_code);
        sendButton = findView(R.id.btn_send);
        loginButton = findView(R.id.btn_login);
        if(isBind) {
            titleView.setText("绑定手机");
            loginButton.setText("立即绑定");
        }else {
            titleView.setText("短信登录");
            loginButton.setText("立即登录");
        }
        setClickListeners(R.id.iv_back, R.id.btn_send, R.id.btn_login);
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void setListeners() {
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // The same dialog appears in both modes; position 1 is the second button, "放弃绑定",
                // and only it finishes the page.
                new AlertView("提示",
                        "绑定手机号才能更好的使用APP",
                        null,
                        new String[]{"继续绑定", "放弃绑定"},
                        null,
                        this,
                        AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if(position == 1) finish();
                    }
                }).show();
                break;
            case R.id.btn_send:
                // Clicks are ignored unless the button reports ready; start() is called on it only
                // after a successful send-code response.
                if(!sendButton.isReady()) return;
                // Saved before validation, so even a rejected number replaces the remembered one,
                // and submission stays blocked until a valid number is sent.
                phoneNumber = phoneEdit.getText().toString().trim();
                if(TextUtils.isEmpty(phoneNumber)) {
                    showToast("请输入手机号");
                    return;
                }
                if(!validator.isPhoneNumber(phoneNumber)) {
                    showToast("请输入正确的手机号");
                    return;
                }
                if(isBind) {
                    requestSendCode(phoneNumber);
                }else {
                    requestSendCodeByLogin(phoneNumber);
                }
                break;
            case R.id.btn_login:
                String phone = phoneEdit.getText().toString().trim();
                // 校验获取验证码时使用的手机号
                if(TextUtils.isEmpty(phoneNumber)) {
                    showToast("请输入手机号");
                    return;
                }
                if(!validator.isPhoneNumber(phoneNumber)) {
                    showToast("请输入正确的手机号");
                    return;
                }
                // Example: a code is requested for number A and the field is then changed to B;
                // phone no longer equals phoneNumber, so the wrong-number toast shows and nothing
                // is sent.
                if(!phone.equals(phoneNumber)) {
                    showToast("请输入正确的手机号");
                    return;
                }
                String code = codeEdit.getText().toString().trim();
                if(TextUtils.isEmpty(code)) {
                    showToast("请输入验证码");
                    return;
                }
                if(isBind) {
                    requestBindPhone(phone, code);
                }else {
                    requestCodeLogin(phone, code);
                }
                break;
        }
    }

    private void requestCodeLogin(String phone, String code) {
        HttpRequest httpRequest = new HttpRequest(activity, callback);
        Map<String, Object> params = new HashMap<>();
        params.put("key", "YOUR_API_KEY");
        params.put("phone", phone);
        params.put("code", code);
        // The response is parsed into LoginResponse, and the callback casts baseModel back to that
        // type by path.
        httpRequest.request("coin/codeLogin.do", params, LoginResponse.class, null, true);
    }

    private void requestBindPhone(String phone, String code) {
        HttpRequest httpRequest = new HttpRequest(activity, callback);
        Map<String, Object> params = new HashMap<>();
        params.put("key", "YOUR_API_KEY");
        params.put("phone", phone);
        // Binding identifies the account by AppConfig.token as it stands at request time.
        params.put("token", AppConfig.token);
        params.put("code", code);
        httpRequest.request("coin/bindPhone.do", params, LoginResponse.class, null, true);
    }

    private void requestSendCode(String phone) {
        HttpRequest httpRequest = new HttpRequest(activity, callback);
        Map<String, Object> params = new HashMap<>();
        params.put("key", "YOUR_API_KEY");
        params.put("phone", phone);
        httpRequest.request("coin/sendCode.do", params, InfoAsStringBean.class, null, true);
    }

    private void requestSendCodeByLogin(String phone) {
        HttpRequest httpRequest = new HttpRequest(activity, callback);
        Map<String, Object> params = new HashMap<>();
        params.put("key", "YOUR_API_KEY");
        params.put("phone", phone);
        // sendCode and sendCodeByLogin differ only by path; both parse into InfoAsStringBean and
        // share one callback branch.
        httpRequest.request("coin/sendCodeByLogin.do", params, InfoAsStringBean.class, null, true);
    }

    /**
     * One instance serves all four requests; the path given to request selects the branch and the
     * cast, so a new endpoint needs a case here with the matching response class.
     */
    HttpRequest.HttpCallback callback = new HttpRequest.HttpCallback() {
        @Override
        public void onSuccess(String path, BaseModel baseModel, Map params) {
            // Dismissed before the switch so that the loading indicator clears on every success,
            // including paths with no case.
            dismissLoading();
            switch (path) {
                case "coin/codeLogin.do": {
                    LoginResponse loginResponse = (LoginResponse) baseModel;
                    // For codeLogin, "0" is a failure whose msg is shown; any other status is
                    // treated as success.
                    if(loginResponse.getStatus().equals("0")) {
                        showToast(loginResponse.getMsg());
                    }else {
                        String userInfo = GsonUtils.toJson(loginResponse);
                        // The stored JSON is what MainActivity.onResume reads back to restore the
                        // token, while setToken makes it usable at once.
                        PreferenceUtils.getInstance(LoginWithPhoneActivity.this).putString(AppConfig.KEY_LOGIN_INFO, userInfo);
                        AppConfig.setToken(loginResponse.getToken());
                        // Only getIsBind() equal to 1 stores true; 0 or any other number stores
                        // false, which later sends LoginActivity's handler into bind mode.
                        boolean bind = loginResponse.getInfo().getIsBind() == 1;
                        PreferenceUtils.getInstance(LoginWithPhoneActivity.this).putBoolean(AppConfig.KEY_IS_BIND, bind);

                        PushManager.PushMessage message = new PushManager.PushMessage();
                        message.action = 2;
                        message.alias = loginResponse.getInfo().getUcode();
                        message.isAliasAction = true;
                        PushManager.getInstance().handleAction(getApplicationContext(), 0, message);

                        EventMessage eventMessage = new EventMessage("coin/getUserInfo.do", 1);
                        // Posted on the default bus, where LoginActivity, if still registered,
                        // handles this type and closes.
                        EventBus.getDefault().post(eventMessage);
                        finish();
                    }
                    break;
                }
                case "coin/bindPhone.do": {
                    LoginResponse loginResponse = (LoginResponse) baseModel;
                    // For bindPhone, success requires the status to be exactly "1"; any other
                    // value shows msg and keeps the page open.
                    if(loginResponse.getStatus().equals("1")) {
                        String userInfo = GsonUtils.toJson(loginResponse);
                        PreferenceUtils.getInstance(LoginWithPhoneActivity.this).putString(AppConfig.KEY_LOGIN_INFO, userInfo);
                        AppConfig.setToken(loginResponse.getToken());
                        boolean bind = loginResponse.getInfo().getIsBind() == 1;
                        PreferenceUtils.getInstance(LoginWithPhoneActivity.this).putBoolean(AppConfig.KEY_IS_BIND, bind);

                        PushManager.PushMessage message = new PushManager.PushMessage();
                        message.action = 2;
                        message.alias = loginResponse.getInfo().getUcode();
                        message.isAliasAction = true;
                        PushManager.getInstance().handleAction(getApplicationContext(), 0, message);

                        EventMessage eventMessage = new EventMessage("coin/getUserInfo.do", 1);
                        EventBus.getDefault().post(eventMessage);
                        finish();
                    }else {
                        showToast(loginResponse.getMsg());
                    }
                    break;
                }
                case "coin/sendCode.do":
                case "coin/sendCodeByLogin.do": {
                    InfoAsStringBean infoAsStringBean = (InfoAsStringBean) baseModel;
                    // "0" shows the server message and leaves the button as it was; otherwise the
                    // countdown starts and the info string, not msg, is shown.
                    if(infoAsStringBean.getStatus().equals("0")) {
                        showToast(infoAsStringBean.getMsg());
                    }else {
                        sendButton.start();
                        String info = infoAsStringBean.getInfo();
                        showToast(info);
                    }
                    break;
                }
            }
        }

        @Override
        public void onError(String path, Throwable throwable, Map params) {
            // Errors only clear the loading indicator; no toast is shown, and phoneNumber and the
            // button state stay unchanged.
            dismissLoading();
        }
    };
}
