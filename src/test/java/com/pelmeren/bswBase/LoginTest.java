/*
 * Tests LoginActivity, LoginWithPhoneActivity in both its login and bind modes, and the WeChat
 * reply page WXEntryActivity. Each test registers itself on the default EventBus and records the
 * type of every EventMessage, so a login can be checked to post exactly one LOGIN_EVENT. Results
 * are read back from the stored LoginResponse JSON, AppConfig.token, the bound flag and the push
 * alias. Status handling is also checked by calling the phone page's private HTTP callback
 * directly with a made-up response.
 */
package com.pelmeren.bswBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dalvatro.xingyun.R;
import com.dalvatro.xingyun.wxapi.WXEntryActivity;
import com.pelmeren.bswBase.bean.EventMessage;
import com.pelmeren.bswBase.bean.LoginResponse;
import com.pelmeren.bswBase.config.AppConfig;
import com.pelmeren.bswBase.http.HttpRequest;
import com.pelmeren.bswBase.ui.activity.LoginActivity;
import com.pelmeren.bswBase.ui.activity.LoginWithPhoneActivity;
import com.pelmeren.bswBase.ui.activity.MainActivity;
import com.pelmeren.bswBase.util.GsonUtils;
import com.pelmeren.bswBase.util.PreferenceUtils;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The login page, phone login and binding, the WeChat reply, then the rules they rest on.
 */
public class LoginTest extends AppTestSupport {

    /**
     * The type of the EventMessage that a successful login posts; each login test expects exactly
     * one.
     */
    private static final String LOGIN_EVENT = "coin/getUserInfo.do";
    /**
     * JUnit makes a new instance for each test, so the list starts empty every time.
     */
    private final List<String> events = new ArrayList<>();
    private ActivityController<MainActivity> mainController;

    @Subscribe
    public void onEvent(EventMessage message) {
        events.add(message.type);
    }

    @Before
    public void listen() {
        // Registering lets onEvent receive messages posted during the test. Unregistering in
        // @After stops this instance from collecting later tests' events.
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    // ---- the jobs ----

    @Test
    public void loginPageClosesOrOpensWeChatOrPhoneLogin() {
        MainActivity main = openMain();
        // Tapping the balance without a token starts the login page.
        click(main, R.id.jinbi);
        LoginActivity login = launchStarted(main, LoginActivity.class);
        click(login, R.id.iv_wx);
        // No WeChat package is installed yet, so the button only shows a toast.
        assertEquals("您的设备未安装微信客户端", lastToast());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installing a package named com.tencent.mm is enough for the login page to send its auth
        // request.
        shadowOf(context().getPackageManager()).installPackage(weChat);
        click(login, R.id.iv_wx);
        Intent request = shadowOf(login).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        // The request goes to that package and asks for the snsapi_userinfo scope.
        assertEquals("snsapi_userinfo", request.getStringExtra("_wxapi_sendauth_req_scope"));

        click(login, R.id.iv_phone);
        LoginWithPhoneActivity phone = launchStarted(login, LoginWithPhoneActivity.class);
        assertEquals("短信登录", text(phone, R.id.tv_title));
        // Opening phone login also finishes the login page.
        assertTrue(login.isFinishing());

        LoginActivity again = launch(LoginActivity.class, null);
        click(again, R.id.iv_back);
        assertTrue(again.isFinishing());
    }

    @Test
    public void phoneLoginStoresTheUserAndHomeAndMineShowIt() {
        MainActivity main = openMain();
        // Switches to the mine tab, whose name field opens the login page for a guest.
        click(main, R.id.wodeRb);
        click(main, R.id.tv_name);
        LoginActivity login = launchStarted(main, LoginActivity.class);
        // The main page is stopped so that its star area stays empty until it is restarted below.
        mainController.pause().stop();
        click(login, R.id.iv_phone);
        LoginWithPhoneActivity page = launchStarted(login, LoginWithPhoneActivity.class);
        click(page, R.id.btn_send);
        assertEquals("请输入手机号", lastToast());
        // Ten digits, one short of a phone number, so the number is rejected.
        type(page, R.id.edt_phone, "1380013800");
        click(page, R.id.btn_send);
        assertEquals("请输入正确的手机号", lastToast());

        String phone = newPhone();
        type(page, R.id.edt_phone, phone);
        click(page, R.id.btn_send);
        waitForToast("验证码已发送");
        // The send button turns into a countdown that starts at 59 seconds.
        assertEquals("59秒", text(page, R.id.btn_send));
        type(page, R.id.edt_code, smsCode(phone));
        click(page, R.id.btn_login);
        waitFor("login", page::isFinishing);

        LoginResponse stored = storedLogin();
        assertEquals(AppConfig.token, stored.getToken());
        assertEquals(phone, stored.getInfo().getPhone());
        assertTrue(PreferenceUtils.getInstance(context()).getBoolean(AppConfig.KEY_IS_BIND));
        assertEquals(stored.getInfo().getUcode(), alias());
        // Exactly one login event, posted by the phone login.
        assertEquals(List.of(LOGIN_EVENT), events);
        ViewGroup stars = main.findViewById(R.id.al_stars);
        assertEquals(0, stars.getChildCount());
        mainController.restart().start().resume();
        waitFor("the user's stars", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return stars.getChildCount() > 0;
        });
        waitFor("mine shows the user", () -> stored.getInfo().getNickname().equals(text(main, R.id.tv_name)));
        // The mine tab masks the middle four digits, e.g. 13812345678 shows as 138****5678.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(main, R.id.tv_phone));
    }

    @Test
    public void bindModeBindsTheLoggedInUsersPhoneAndBackAsksFirst() {
        // A WeChat login first gives a logged-in user with no bound phone.
        waitFor("WeChat login", weChatReplies(auth(BaseResp.ErrCode.ERR_OK))::isFinishing);
        String ucode = storedLogin().getInfo().getUcode();
        // Drops the WeChat login's event, so only the binding's event is counted.
        events.clear();
        MainActivity main = openMain();
        click(main, R.id.jinbi);
        LoginWithPhoneActivity page = launchStarted(main, LoginWithPhoneActivity.class);
        assertEquals("绑定手机", text(page, R.id.tv_title));
        click(page, R.id.iv_back);
        // Item 0 of the back dialog keeps the page open; item 1, used below, closes it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertFalse(page.isFinishing());

        String phone = newPhone();
        sendCodeAndSubmit(page, phone);
        waitFor("bound", page::isFinishing);
        LoginResponse stored = storedLogin();
        // Binding keeps the same user code and adds the phone.
        assertEquals(ucode, stored.getInfo().getUcode());
        assertEquals(phone, stored.getInfo().getPhone());
        assertEquals(AppConfig.token, stored.getToken());
        assertTrue(PreferenceUtils.getInstance(context()).getBoolean(AppConfig.KEY_IS_BIND));
        assertEquals(ucode, alias());
        assertEquals(List.of(LOGIN_EVENT), events);

        LoginWithPhoneActivity other = phonePage(true);
        click(other, R.id.iv_back);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue(other.isFinishing());
    }

    @Test
    public void weChatAuthReplyLogsInAndTheLoginPageOpensBindMode() {
        LoginActivity login = launch(LoginActivity.class, null);
        WXEntryActivity reply = weChatReplies(auth(BaseResp.ErrCode.ERR_OK));
        waitFor("WeChat login", reply::isFinishing);

        LoginResponse stored = storedLogin();
        assertEquals(AppConfig.token, stored.getToken());
        assertEquals("登录成功", stored.getMsg());
        assertTrue(stored.getInfo().getNickname().startsWith("微信用户"));
        assertFalse(PreferenceUtils.getInstance(context()).getBoolean(AppConfig.KEY_IS_BIND));
        assertEquals(stored.getInfo().getUcode(), alias());
        assertEquals(List.of(LOGIN_EVENT), events);
        // An unbound WeChat login closes the login page and opens the bind page in its place.
        assertTrue(login.isFinishing());
        Intent bind = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginWithPhoneActivity.class.getName(), bind.getComponent().getClassName());
        assertTrue(bind.getBundleExtra("bundle").getBoolean("isBind"));
    }

    // ---- the rules ----

    @Test
    public void weChatShareReplyDenialCancelAndErrorOnlyFinish() {
        // A share reply, plus auth replies for denial, cancel and send failure.
        BaseResp[] replies = {new SendMessageToWX.Resp(), auth(BaseResp.ErrCode.ERR_AUTH_DENIED),
                auth(BaseResp.ErrCode.ERR_USER_CANCEL), auth(BaseResp.ErrCode.ERR_SENT_FAILED)};
        for (BaseResp resp : replies) {
            // The message names the reply type and code, so a failure shows which reply kept the
            // page open.
            assertTrue("type " + resp.getType() + " code " + resp.errCode, weChatReplies(resp).isFinishing());
        }
        // None of these replies logs in or posts an event.
        assertEquals("", AppConfig.token);
        assertTrue(events.isEmpty());
    }

    @Test
    public void loginAndBindModesUseTheirOwnTitlesAndEndpoints() {
        String bound = logInByPhone();
        LoginWithPhoneActivity login = phonePage(false);
        assertEquals("立即登录", text(login, R.id.btn_login));
        type(login, R.id.edt_phone, bound);
        click(login, R.id.btn_send);
        // A phone already bound to an account can still get a login code.
        waitForToast("验证码已发送");

        LoginWithPhoneActivity bind = phonePage(true);
        assertEquals("立即绑定", text(bind, R.id.btn_login));
        type(bind, R.id.edt_phone, bound);
        click(bind, R.id.btn_send);
        // Bind mode refuses a phone that is already bound, and resets the send button's label.
        waitForToast("该手机号已绑定");
        assertEquals("免费获取", text(bind, R.id.btn_send));
    }

    @Test
    public void codeLoginFailsOnlyOnStatus0WhileBindPhoneNeedsStatus1() throws Exception {
        LoginWithPhoneActivity login = phonePage(false);
        String phone = newPhone();
        type(login, R.id.edt_phone, phone);
        click(login, R.id.btn_send);
        waitForToast("验证码已发送");
        // Appending a digit makes the code wrong.
        type(login, R.id.edt_code, smsCode(phone) + "9");
        click(login, R.id.btn_login);
        waitForToast("验证码错误");
        assertFalse(login.isFinishing());

        LoginWithPhoneActivity bind = phonePage(true);
        sendCodeAndSubmit(bind, newPhone());
        // Bind mode needs a logged-in user; when refused, the page stays open.
        waitForToast("请先登录");
        assertFalse(bind.isFinishing());

        // A status the server stand-in never sends, handed over as the HTTP client would.
        LoginResponse status2 = GsonUtils.fromJson("{\"status\":\"2\",\"msg\":\"状态2\",\"token\":\"t2\","
                + "\"info\":{\"ucode\":\"U2\",\"isBind\":1}}", LoginResponse.class);
        // Invokes the callback directly with the endpoint name. The bind page accepts only status
        // 1, so status 2 shows msg, keeps the page open and sets no token.
        callback(bind).onSuccess("coin/bindPhone.do", status2, null);
        assertEquals("状态2", lastToast());
        assertFalse(bind.isFinishing());
        assertEquals("", AppConfig.token);
        // The login page fails only on status 0, so status 2 logs in: it stores the token and sets
        // the alias from the user code.
        callback(login).onSuccess("coin/codeLogin.do", status2, null);
        assertTrue(login.isFinishing());
        assertEquals("t2", AppConfig.token);
        assertEquals("U2", alias());
    }

    @Test
    public void loginChecksTheNumberTheCodeWasSentTo() {
        LoginWithPhoneActivity page = phonePage(false);
        String phone = newPhone();
        type(page, R.id.edt_phone, phone);
        click(page, R.id.btn_login);
        // Before any code is sent, the page asks for the phone even though one is typed.
        assertEquals("请输入手机号", lastToast());
        click(page, R.id.btn_send);
        waitForToast("验证码已发送");
        click(page, R.id.btn_login);
        assertEquals("请输入验证码", lastToast());

        type(page, R.id.edt_code, smsCode(phone));
        // A number other than the one the code went to is rejected, even with the right code.
        type(page, R.id.edt_phone, newPhone());
        click(page, R.id.btn_login);
        assertEquals("请输入正确的手机号", lastToast());
        type(page, R.id.edt_phone, phone);
        click(page, R.id.btn_login);
        waitFor("login with the number the code went to", page::isFinishing);
    }

    @Test
    public void loginEventClosesTheLoginPageWithoutBindPageForABoundAccount() {
        LoginActivity login = launch(LoginActivity.class, null);
        logInByPhone();
        // The login event from logInByPhone closes the login page that is already open.
        assertTrue(login.isFinishing());
        // A bound account starts no bind page.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    // ---- helpers ----

    private MainActivity openMain() {
        // Kept in mainController for tests that stop and restart the main page.
        mainController = launchController(MainActivity.class, null);
        MainActivity main = mainController.get();
        LinearLayout buttons = main.findViewById(R.id.shouye_button);
        // Buttons appear once the home data has arrived.
        waitFor("the home screen", () -> buttons.getChildCount() > 0);
        return main;
    }

    private LoginWithPhoneActivity phonePage(boolean bind) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isBind", bind);
        return launch(LoginWithPhoneActivity.class, bundle);
    }

    /**
     * Only sets the text; the page reads it when a button is clicked.
     */
    private static void type(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    private static SendAuth.Resp auth(int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        // A random code for each reply, so no two auth replies share one.
        resp.code = "wx-test-" + UUID.randomUUID();
        return resp;
    }

    /** The WeChat app's part: opens WXEntryActivity with the reply as WeChat sends it. */
    private static WXEntryActivity weChatReplies(BaseResp resp) {
        Bundle reply = new Bundle();
        // Writes the reply's fields into the extras that WXEntryActivity reads.
        resp.toBundle(reply);
        String content = "weixin://sendresp?appid=" + AppConfig.WX_APP_ID;
        int sdkVersion = 0x28000000;
        // Adds the message extras alongside the reply; the checksum is computed from the same
        // content, version and package passed here.
        Intent intent = new Intent(context(), WXEntryActivity.class).putExtras(reply)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", a.a(content, sdkVersion, "com.tencent.mm"));
        // setup creates the page with the reply intent; idle then lets its handling of the reply
        // run.
        WXEntryActivity page = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        idle();
        return page;
    }

    private static LoginResponse storedLogin() {
        // Parses the login JSON the app stored under KEY_LOGIN_INFO.
        return GsonUtils.fromJson(PreferenceUtils.getInstance(context()).getString(AppConfig.KEY_LOGIN_INFO), LoginResponse.class);
    }

    private static HttpRequest.HttpCallback callback(LoginWithPhoneActivity page) throws Exception {
        // Reads the page's private callback field by reflection, so renaming that field breaks
        // this test.
        Field field = LoginWithPhoneActivity.class.getDeclaredField("callback");
        field.setAccessible(true);
        return (HttpRequest.HttpCallback) field.get(page);
    }
}
