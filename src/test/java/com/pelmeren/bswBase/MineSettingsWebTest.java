/*
 * Checks the mine tab, the settings activity and the web activity, using a logged-in phone account
 * or an altered token. The home activity is held through an ActivityController, so a test can
 * pause and resume it to make the mine tab request the profile again. Server replies are also fed
 * straight into the fragment's request callback, taken from a private field, to reach the status
 * and error branches. Started activities are read from the application's shadow and checked by
 * class name and by the url and title in their "bundle" extra.
 */
package com.pelmeren.bswBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvatro.xingyun.R;
import com.pelmeren.bswBase.bean.LoginResponse;
import com.pelmeren.bswBase.bean.ShareInfoResponse;
import com.pelmeren.bswBase.config.AppConfig;
import com.pelmeren.bswBase.http.HttpRequest;
import com.pelmeren.bswBase.ui.activity.FanKuiActivity;
import com.pelmeren.bswBase.ui.activity.LoginActivity;
import com.pelmeren.bswBase.ui.activity.LoginWithPhoneActivity;
import com.pelmeren.bswBase.ui.activity.MainActivity;
import com.pelmeren.bswBase.ui.activity.SettingsActivity;
import com.pelmeren.bswBase.ui.activity.WebActivity;
import com.pelmeren.bswBase.ui.fragment.WodeFragment;
import com.pelmeren.bswBase.util.GsonUtils;
import com.pelmeren.bswBase.util.PreferenceUtils;
import com.pelmeren.bswBase.widget.ZWebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;

/** The mine tab, the settings page and the web page. */
public class MineSettingsWebTest extends AppTestSupport {

    private static final String USER_INFO = "coin/getUserInfo.do";
    private static final String SHARE_INFO = "coin/shareInfo.do";
    /**
     * Kept as a controller, not an activity, so that pause().resume() can repeat the mine tab's
     * profile request.
     */
    private ActivityController<MainActivity> main;

    @Test
    public void mineShowsTheAccountAndOpensEntries() throws Exception {
        String phone = logInByPhone();
        WodeFragment mine = openMine();
        ImageView avatar = mine.getView().findViewById(R.id.iv_avatar);
        waitFor("user info", () -> shown(mine, R.id.tv_name).startsWith("用户"));
        // substring(7) of an 11-digit phone is its last four digits, so "12345678901" shows as
        // "用户8901".
        assertEquals("用户" + phone.substring(7), shown(mine, R.id.tv_name));
        // Keeps the first three and last four digits around four asterisks, the same rule as the
        // cases in onlyElevenDigitPhonesAreMasked.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), shown(mine, R.id.tv_phone));
        // A logged-in account with nothing earned shows the first two figures with a decimal and
        // the two counts as whole numbers.
        assertEquals("0.0 0.0 0 0", figures(mine));
        // The avatar counts as loaded once its drawable no longer comes from the default avatar
        // resource.
        waitFor("avatar", () -> avatar.getDrawable() != null
                && shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.wodetouxiang);

        // Each row holds the entry's view id, the url the web page must load and its title; the
        // two invite entries differ only by the "0" or "1" appended.
        Object[][] pages = {{R.id.ll_qianbao, AppConfig.walletUrl, "我的钱包"}, {R.id.ll_jilu, AppConfig.orderUrl, "购物记录"},
                {R.id.ll_yaoqing, AppConfig.inviteFriendUrl, "邀请好友"}, {R.id.ll_xiaoxi, AppConfig.messageUrl, "我的消息"},
                {R.id.ll_zhiyao, AppConfig.inviteUrl + "0", "我的直邀"}, {R.id.ll_jianyao, AppConfig.inviteUrl + "1", "我的间邀"}};
        for (Object[] page : pages) {
            tap(mine, (int) page[0]);
            assertWebPage(started(), (String) page[1], (String) page[2]);
        }
        tap(mine, R.id.ll_fankui);
        assertStarted(FanKuiActivity.class, started());
        tap(mine, R.id.ll_shezhi);
        assertStarted(SettingsActivity.class, started());
    }

    @Test
    public void unknownTokenShowsDefaultsAndEntriesAskForLoginOrBinding() throws Exception {
        logInByPhone();
        WodeFragment mine = openMine();
        waitFor("user info", () -> shown(mine, R.id.tv_name).startsWith("用户"));
        // Clearing preferences and setting a token the server does not know, then resuming, makes
        // the profile reply fall back to the logged-out panel.
        PreferenceUtils.getInstance(context()).clear();
        AppConfig.setToken("unknown");
        main.pause().resume();
        waitFor("logged-out panel", () -> "点击登录".equals(shown(mine, R.id.tv_name)));
        assertEquals("登录账号享受云币优惠", shown(mine, R.id.tv_phone));
        // Unlike the logged-in "0.0 0.0 0 0", the logged-out panel shows all four figures as plain
        // zeros.
        assertEquals("0 0 0 0", figures(mine));
        ImageView avatar = mine.getView().findViewById(R.id.iv_avatar);
        assertEquals(R.drawable.wodetouxiang, shadowOf(avatar.getDrawable()).getCreatedFromResId());

        tap(mine, R.id.ll_qianbao);
        assertEquals("您还没有绑定手机号", lastToast());
        // The unknown-token wallet tap opens the phone login screen with isBind set, not the
        // wallet page.
        Intent bind = assertStarted(LoginWithPhoneActivity.class, started());
        assertTrue(bind.getBundleExtra("bundle").getBoolean("isBind"));

        // With an empty token, tapping the name opens the login screen instead.
        AppConfig.setToken("");
        tap(mine, R.id.tv_name);
        assertStarted(LoginActivity.class, started());
    }

    @Test
    public void aboutSharesTheServersInfoOrSaysWhyNot() throws Exception {
        logInByPhone();
        WodeFragment mine = openMine();
        tap(mine, R.id.ll_guanyu);
        // WeChat is absent here; the installed branch needs the app.
        waitForToast("您还没有安装微信");

        HttpRequest.HttpCallback reply = callbackOf(mine, "requestCallback");
        // A status '0' reply shows the server's msg; a status '1' reply with no share data counts
        // as a failure.
        reply.onSuccess(SHARE_INFO, GsonUtils.fromJson("{status:'0',msg:'分享已关闭'}", ShareInfoResponse.class), null);
        assertEquals("分享已关闭", lastToast());
        reply.onSuccess(SHARE_INFO, GsonUtils.fromJson("{status:'1'}", ShareInfoResponse.class), null);
        assertEquals("获取分享信息失败", lastToast());
        // Clears earlier toasts, so the same failure text must come from the error reply itself.
        ShadowToast.reset();
        reply.onError(SHARE_INFO, new IOException(), null);
        assertEquals("获取分享信息失败", lastToast());
    }

    @Test
    public void onlyElevenDigitPhonesAreMasked() throws Exception {
        WodeFragment mine = openMine();
        HttpRequest.HttpCallback reply = callbackOf(mine, "requestCallback");
        // Only the 11-digit number is masked; 10 and 12 digits are shown as they arrive.
        String[][] cases = {{"12345678901", "123****8901"}, {"1234567890", "1234567890"}, {"123456789012", "123456789012"}};
        for (String[] c : cases) {
            reply.onSuccess(USER_INFO, GsonUtils.fromJson("{status:'1',info:{phone:'" + c[0] + "'}}", LoginResponse.class), null);
            assertEquals(c[1], shown(mine, R.id.tv_phone));
        }
    }

    @Test
    public void profileErrorsRetryFourTimesPerResume() throws Exception {
        logInByPhone();
        WodeFragment mine = openMine();
        TextView name = mine.getView().findViewById(R.id.tv_name);
        waitFor("user info", () -> name.getText().toString().startsWith("用户"));
        HttpRequest.HttpCallback reply = callbackOf(mine, "requestCallback");
        // A new request shows by its reply refilling the name.
        for (int failure = 1; failure <= 5; failure++) {
            name.setText("?");
            reply.onError(USER_INFO, new IOException(), null);
            if (failure < 5) {
                waitFor("retry " + failure, () -> !"?".equals(name.getText().toString()));
            }
        }
        // Waits a second of real time and drains the looper, so a fifth retry would have refilled
        // the name by now.
        Thread.sleep(1000);
        idle();
        assertEquals("no fifth retry", "?", name.getText().toString());

        // Resuming requests the profile again and restores the retry budget, so the next failure
        // retries once more.
        main.pause().resume();
        waitFor("request on resume", () -> !"?".equals(name.getText().toString()));
        name.setText("?");
        reply.onError(USER_INFO, new IOException(), null);
        waitFor("a fresh budget", () -> !"?".equals(name.getText().toString()));
    }

    @Test
    public void settingsShowTheAccountOpenPagesAndLogOut() throws Exception {
        String phone = logInByPhone();
        WodeFragment mine = openMine();
        tap(mine, R.id.ll_shezhi);
        SettingsActivity settings = launchStarted(main.get(), SettingsActivity.class);
        // The settings page shows the version text and the logged-in phone unmasked.
        assertEquals("V1.0", text(settings, R.id.tv_version));
        assertEquals(phone, text(settings, R.id.tv_phone));
        click(settings, R.id.tv_xieyi);
        assertWebPage(started(), AppConfig.agreementUrl, "用户协议");
        click(settings, R.id.tv_yinsi);
        assertWebPage(started(), AppConfig.privacyUrl, "隐私政策");

        // Waits until the home screen shows a balance, so that the later change to "未登录" can only
        // come from logging out.
        waitFor("home balance", () -> !"未登录".equals(text(main.get(), R.id.jinbi)));
        assertNotNull(alias());
        // Logging out finishes the settings page, empties the token and the saved login info, and
        // removes the alias.
        click(settings, R.id.tv_out);
        assertTrue(settings.isFinishing());
        assertEquals("", AppConfig.token);
        assertEquals("", PreferenceUtils.getInstance(context()).getString(AppConfig.KEY_LOGIN_INFO));
        assertNull(alias());
        // Home reloads on the event once its window is laid out again.
        main.get().getWindow().getDecorView().requestLayout();
        waitFor("home logged out", () -> "未登录".equals(text(main.get(), R.id.jinbi)));
    }

    @Test
    public void clearCacheKeepsTheLoginAndBackCloses() throws Exception {
        logInByPhone();
        PreferenceUtils prefs = PreferenceUtils.getInstance(context());
        prefs.putBoolean(AppConfig.autoLoginKey, true);
        String login = prefs.getString(AppConfig.KEY_LOGIN_INFO);
        String token = AppConfig.token;
        // A file under the cache directory, created here, which the clean-up must delete.
        File cached = new File(context().getCacheDir(), "pics");
        assertTrue(cached.mkdirs() && new File(cached, "a.png").createNewFile());

        SettingsActivity settings = launch(SettingsActivity.class, null);
        click(settings, R.id.tv_clean);
        waitForToast("清理成功");
        assertFalse(cached.exists());
        // Cleaning the cache leaves the saved login, the auto-login flag and the in-memory token
        // as they were.
        assertEquals(login, prefs.getString(AppConfig.KEY_LOGIN_INFO));
        assertTrue(prefs.getBoolean(AppConfig.autoLoginKey));
        assertEquals(token, AppConfig.token);

        click(settings, R.id.base_back);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void webPageLoadsItsUrlSharesFromThePageAndWalksBack() {
        WebActivity web = openWeb();
        ZWebView view = web.findViewById(R.id.webView);
        assertEquals("我的钱包", text(web, R.id.base_title));
        assertEquals(AppConfig.walletUrl, shadowOf(view).getLastLoadedUrl());
        assertTrue(view.getWebViewClient().shouldOverrideUrlLoading(view, "yy://shareToFriends?data=%7B%7D"));
        waitForToast("您还没有安装微信");

        // Two history entries let the view go back, so the title bar's back goes back once and
        // leaves the activity open.
        shadowOf(view).pushEntryToHistory(AppConfig.walletUrl);
        shadowOf(view).pushEntryToHistory(AppConfig.orderUrl);
        click(web, R.id.base_back);
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(web.isFinishing());
        // The system back, in contrast to the title bar's back, finishes the web activity here.
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void alipayLinksLeaveOnlyWhenHandledQqChatsAlways() {
        WebActivity web = openWeb();
        ZWebView view = web.findViewById(R.id.webView);
        WebViewClient client = view.getWebViewClient();
        String pay = "alipays://platformapi/startApp?appId=20000067";
        // With nothing that can handle the alipays scheme, the client leaves the url to the
        // WebView and starts nothing.
        assertFalse(client.shouldOverrideUrlLoading(view, pay));
        assertNull(started());

        ResolveInfo alipay = new ResolveInfo();
        alipay.activityInfo = new ActivityInfo();
        alipay.activityInfo.applicationInfo = new ApplicationInfo();
        alipay.activityInfo.applicationInfo.packageName = "pay.app";
        alipay.activityInfo.name = "Pay";
        // Registers a handler for the alipays scheme, after which the client starts an activity
        // with the full url.
        shadowOf(web.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), alipay);
        assertTrue(client.shouldOverrideUrlLoading(view, pay));
        assertEquals(pay, started().getDataString());

        String qq = "mqqwpa://im/chat?chat_type=wpa&uin=10000";
        // A mqqwpa url is always started as an activity, with no check for a handler.
        assertTrue(client.shouldOverrideUrlLoading(view, qq));
        assertEquals(qq, started().getDataString());
    }

    // ZWebView's own page client: a link loads once, through the view; a bridge url goes to the bridge alone.
    @Test
    public void zWebViewsPageClientLoadsALinkOnceAndKeepsBridgeUrlsOffThePage() {
        ZWebView view = openWeb().findViewById(R.id.webView);
        // PageWebViewClient is an inner class of ZWebView, so it is built on this view.
        WebViewClient client = view.new PageWebViewClient(view);
        // Returns true after loading the link through the view itself, which sets the shadow's
        // last loaded url.
        assertTrue("the WebView loads it no second time", client.shouldOverrideUrlLoading(view, AppConfig.orderUrl));
        assertEquals(AppConfig.orderUrl, shadowOf(view).getLastLoadedUrl());
        // A bridge url is consumed without loading, so the last loaded url stays the order page.
        assertTrue(client.shouldOverrideUrlLoading(view, "yy://nothing?data=x"));
        assertEquals(AppConfig.orderUrl, shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void errorTitlesShowTheErrorLayoutAndGoodTitlesHideIt() {
        WebActivity web = openWeb();
        ZWebView view = web.findViewById(R.id.webView);
        View error = web.findViewById(R.id.webview_error);
        // Each error title shows the error layout and a normal title after it hides the layout
        // again.
        for (String bad : new String[]{"404 Not Found", "Server ERROR", "网页无法打开"}) {
            view.getWebChromeClient().onReceivedTitle(view, bad);
            assertEquals(bad, View.VISIBLE, error.getVisibility());
            view.getWebChromeClient().onReceivedTitle(view, "我的钱包");
            assertEquals(View.GONE, error.getVisibility());
        }
    }

    private WodeFragment openMine() {
        main = launchController(MainActivity.class, null);
        click(main.get(), R.id.wodeRb);
        // Index 3 of the fragment manager's list is the mine fragment once its tab is selected.
        return (WodeFragment) main.get().getSupportFragmentManager().getFragments().get(3);
    }

    private WebActivity openWeb() {
        Bundle bundle = new Bundle();
        bundle.putString("url", AppConfig.walletUrl);
        bundle.putString("title", "我的钱包");
        return launch(WebActivity.class, bundle);
    }

    /** Taps a mine view once its 500 ms click guard has passed. */
    private static void tap(WodeFragment mine, int id) throws InterruptedException {
        // Sleeps past the 500 ms guard so the click is not dropped, then drains the looper so its
        // effects are visible.
        Thread.sleep(600);
        mine.getView().findViewById(id).performClick();
        idle();
    }

    private static String shown(WodeFragment mine, int id) {
        return ((TextView) mine.getView().findViewById(id)).getText().toString();
    }

    private static String figures(WodeFragment mine) {
        return String.join(" ", shown(mine, R.id.tv_yue), shown(mine, R.id.tv_xingbi), shown(mine, R.id.tv_zhiyao),
                shown(mine, R.id.tv_jianyao));
    }

    private static Intent started() {
        // Reads from the application's shadow, so starts from any activity or fragment are seen,
        // one per call, and null means nothing was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Intent assertStarted(Class<?> page, Intent intent) {
        // A null intent compares as a null class name, so the assertion fails with a message
        // instead of throwing.
        assertEquals(page.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    private static void assertWebPage(Intent intent, String url, String title) {
        Bundle bundle = assertStarted(WebActivity.class, intent).getBundleExtra("bundle");
        // Compares url and title together, so a failure shows both values.
        assertEquals(url + " " + title, bundle.getString("url") + " " + bundle.getString("title"));
    }

    /** The page's reply handler, which the HTTP layer calls. */
    private static HttpRequest.HttpCallback callbackOf(Object page, String name) throws Exception {
        Field field = page.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (HttpRequest.HttpCallback) field.get(page);
    }
}
