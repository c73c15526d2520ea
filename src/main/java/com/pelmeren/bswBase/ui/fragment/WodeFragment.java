/*
 * Builds the personal page: on each resume it fetches the user profile and fills in the coins,
 * balance, invite counts, name, masked phone and avatar. When the response status is not "1", it
 * falls back to logged-out placeholders. EventBus messages, delivered on the main thread, can set
 * the star coin text directly or trigger a new profile fetch. Row taps first pass a login check
 * and a phone-binding check, then open web pages or activities, or start a WeChat web-page share
 * built from the share-info request. Both requests report to one callback that branches on the
 * route string, and a failed profile request is retried up to a fixed count.
 */
package com.pelmeren.bswBase.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmeren.bswBase.base.fragment.BaseFragment;
import com.pelmeren.bswBase.bean.EventMessage;
import com.pelmeren.bswBase.bean.LoginInfoBean;
import com.pelmeren.bswBase.bean.LoginResponse;
import com.pelmeren.bswBase.bean.ShareInfoResponse;
import com.pelmeren.bswBase.config.AppConfig;
import com.pelmeren.bswBase.http.HttpRequest;
import com.pelmeren.bswBase.model.BaseModel;
import com.pelmeren.bswBase.ui.activity.FanKuiActivity;
import com.pelmeren.bswBase.ui.activity.LoginActivity;
import com.pelmeren.bswBase.ui.activity.LoginWithPhoneActivity;
import com.pelmeren.bswBase.ui.activity.SettingsActivity;
import com.pelmeren.bswBase.ui.activity.WebActivity;
import com.pelmeren.bswBase.util.ImageLoader;
import com.pelmeren.bswBase.util.PreferenceUtils;
import com.pelmeren.bswBase.util.WeChatShare;
import com.pelmeren.bswBase.widget.CornerImageView;
import com.dalvatro.xingyun.R;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WodeFragment extends BaseFragment {

    private CornerImageView avatar;
    private TextView nameText;
    private TextView phoneText;
    private TextView balanceText;
    private TextView starcoinText;
    private TextView directNumText;
    private TextView indirectNumText;
    private LinearLayout walletLayout;
    private LinearLayout orderLayout;
    private LinearLayout inviteLayout;
    private LinearLayout messageLayout;
    private LinearLayout serviceLayout;
    private LinearLayout feedbackLayout;
    private LinearLayout aboutLayout;
    private LinearLayout settingsLayout;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wode;
    }

    @Override
    protected void initViews() {
        // Registered here and unregistered in onDestroy, so onGetMessage receives events for that
        // whole span, even while the page is hidden.
        EventBus.getDefault().register(this);
        avatar = findView(R.id.iv_avatar);
        avatar.setType(1);
        nameText = findView(R.id.tv_name);
        phoneText = findView(R.id.tv_phone);
        balanceText = findView(R.id.tv_yue);
        starcoinText = findView(R.id.tv_xingbi);
        directNumText = findView(R.id.tv_zhiyao);
        indirectNumText = findView(R.id.tv_jianyao);
        walletLayout = findView(R.id.ll_qianbao);
        orderLayout = findView(R.id.ll_jilu);
        inviteLayout = findView(R.id.ll_yaoqing);
        messageLayout = findView(R.id.ll_xiaoxi);
        serviceLayout = findView(R.id.ll_kefu);
        feedbackLayout = findView(R.id.ll_fankui);
        aboutLayout = findView(R.id.ll_guanyu);
        settingsLayout = findView(R.id.ll_shezhi);
        // ll_kefu, tv_name and tv_phone have no case in onViewClick, so for them only the login
        // and binding checks take effect.
        setClickListeners(
                R.id.ll_qianbao,
                R.id.ll_jilu,
                R.id.ll_yaoqing,
                R.id.ll_xiaoxi,
                R.id.ll_kefu,
                R.id.ll_fankui,
                R.id.ll_guanyu,
                R.id.ll_shezhi,
                R.id.ll_zhiyao,
                R.id.ll_jianyao,
                R.id.tv_name,
                R.id.tv_phone);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void loadData() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventMessage eventMessage) {
        // type carries a route string, and these cases must match the strings sent by whoever
        // posts the event.
        switch (eventMessage.type) {
            case "coin/updateCoin.do":
                // data must be a String for this type, or the cast throws. An empty or null value
                // leaves the current text unchanged.
                String starcoin = (String) eventMessage.data;
                if (!TextUtils.isEmpty(starcoin)) {
                    starcoinText.setText(starcoin);
                }

                break;
            case "coin/getUserInfo.do":
                requestUserInfo();
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The retry budget restarts on every resume, so each visit gets its own set of attempts.
        retryCount = 0;
        requestUserInfo();
    }

    @Override
    protected void onViewClick(View v) {

        // An empty or null token sends any tap to login first, which is how tapping the
        // placeholder name leads to login.
        if (TextUtils.isEmpty(AppConfig.token)) {
            startPage(LoginActivity.class);
            return;
        }

        // A logged-in but unbound account goes to the phone page with isBind true instead of the
        // requested page.
        if (!PreferenceUtils.getInstance(getActivity()).getBoolean(AppConfig.KEY_IS_BIND)) {
            showToast("您还没有绑定手机号");

            Bundle bundle = new Bundle();
            bundle.putBoolean("isBind", true);
            startPageWithBundle(LoginWithPhoneActivity.class, bundle);
            return;
        }

        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.ll_qianbao:
                bundle.putString("url", AppConfig.walletUrl);
                bundle.putString("title", "我的钱包");
                startPageWithBundle(WebActivity.class, bundle);
                break;
            case R.id.ll_jilu:
                bundle.putString("url", AppConfig.orderUrl);
                bundle.putString("title", "购物记录");
                startPageWithBundle(WebActivity.class, bundle);
                break;
            case R.id.ll_yaoqing:
                bundle.putString("url", AppConfig.inviteFriendUrl);
                bundle.putString("title", "邀请好友");
                startPageWithBundle(WebActivity.class, bundle);
                break;
            case R.id.ll_xiaoxi:
                bundle.putString("url", AppConfig.messageUrl);
                bundle.putString("title", "我的消息");
                startPageWithBundle(WebActivity.class, bundle);
                break;
            case R.id.ll_fankui:
                startPage(FanKuiActivity.class);
                break;
            case R.id.ll_guanyu:
                // This row opens no page. It requests share info, and the callback then starts the
                // WeChat share.
                requestShareInfo();
                break;
            case R.id.ll_shezhi:
                startPage(SettingsActivity.class);
                break;
            case R.id.ll_jianyao:
                // The suffix picks the list: "1" for indirect invites here and "0" for direct
                // invites below.
                bundle.putString("url", AppConfig.inviteUrl + "1");
                bundle.putString("title", "我的间邀");
                startPageWithBundle(WebActivity.class, bundle);
                break;
            case R.id.ll_zhiyao:
                bundle.putString("url", AppConfig.inviteUrl + "0");
                bundle.putString("title", "我的直邀");
                startPageWithBundle(WebActivity.class, bundle);
                break;
        }
    }

    private void requestUserInfo() {
        HttpRequest httpRequest = new HttpRequest(activity, requestCallback);

        Map<String, Object> param = new HashMap<>();
        param.put("key", "YOUR_API_KEY");
        // Unlike the share request, the token is put here unconditionally, even when it is empty
        // or null.
        param.put("token", AppConfig.token);

        httpRequest.request("coin/getUserInfo.do",
                param,
                LoginResponse.class,
                null,
                false);
    }

    private void requestShareInfo() {
        HttpRequest httpRequest = new HttpRequest(activity, requestCallback);

        Map<String, Object> param = new HashMap<>();
        param.put("key", "YOUR_API_KEY");

        if (!TextUtils.isEmpty(AppConfig.token)) {
            param.put("token", AppConfig.token);
        }

        httpRequest.request("coin/shareInfo.do",
                param,
                ShareInfoResponse.class,
                null,
                true);
    }

    /**
     * Counts failures of the profile request since the last resume; onError uses it to cap
     * retries.
     */
    private int retryCount = 0;

    HttpRequest.HttpCallback requestCallback = new HttpRequest.HttpCallback() {
        @Override
        public void onSuccess(String route, BaseModel model, Map requestData) {
            switch (route) {
                case "coin/getUserInfo.do":
                    LoginResponse loginResponse = (LoginResponse) model;
                    // Any status other than "1" resets the header to the logged-out placeholders
                    // below.
                    if (loginResponse.getStatus().equals("1")) {
                        LoginInfoBean loginInfoBean = loginResponse.getInfo();
                        starcoinText.setText(String.valueOf(loginInfoBean.getStarcoin()));
                        balanceText.setText(String.valueOf(loginInfoBean.getBalance()));
                        directNumText.setText(String.valueOf(loginInfoBean.getDirectNum()));
                        indirectNumText.setText(String.valueOf(loginInfoBean.getIndirectNum()));
                        nameText.setText(loginInfoBean.getNickname());
                        ImageLoader.load(getActivity(), loginInfoBean.getHeadimgurl(), avatar);

                        String phone = loginInfoBean.getPhone();
                        // Only an 11-character phone is masked, keeping its first 3 and last 4
                        // characters: "12345678901" becomes "123****8901". Phones of any other
                        // length are shown unmasked.
                        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                            phone = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
                            phoneText.setText(phone);
                        } else {
                            phoneText.setText(phone);
                        }
                    } else {
                        nameText.setText("点击登录");
                        phoneText.setText("登录账号享受云币优惠");
                        balanceText.setText("0");
                        starcoinText.setText("0");
                        directNumText.setText("0");
                        indirectNumText.setText("0");
                        avatar.setImageResource(R.drawable.wodetouxiang);
                    }
                    break;
                case "coin/shareInfo.do":
                    ShareInfoResponse shareInfoResponse = (ShareInfoResponse) model;
                    // Status "0" shows the server's message. Any other status moves on to the info
                    // check.
                    if (shareInfoResponse.getStatus().equals("0")) {
                        showToast(shareInfoResponse.getMsg());
                        return;
                    }

                    if (shareInfoResponse.getInfo() == null) {
                        showToast("获取分享信息失败");
                        return;
                    }

                    // The launcher icon is decoded to use as the share thumbnail.
                    Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

                    WeChatShare.shareWebpage(getActivity(),
                            AppConfig.WX_APP_ID,
                            shareInfoResponse.getInfo().getUrl(),
                            shareInfoResponse.getInfo().getTitle(),
                            shareInfoResponse.getInfo().getContent(),
                            thumb);

                    break;

            }

        }

        @Override
        public void onError(String route, Throwable error, Map requestData) {

            switch (route) {
                case "coin/getUserInfo.do":
                    // Attempts stop at five in total: failures 1 to 4 resend, and the fifth leaves
                    // retryCount at 5 with no resend until the next resume.
                    retryCount++;
                    if (retryCount < 5) {
                        requestUserInfo();
                    }
                    break;
                case "coin/shareInfo.do":
                    // A share failure only shows a toast, with no retry.
                    showToast("获取分享信息失败");
                    break;
            }

        }
    };

}
