/*
 * Checks the main screen as a launched MainActivity shows it: the ad manager is ready, four tab
 * fragments switch by hiding all but one, and each tab sets its own status bar colour and icon
 * shade. It also checks that launching restores a stored login token, that the faxianRb tab's web
 * view keeps links inside, and that logging in and out sets and deletes the push alias.
 */
package com.pelmeren.bswBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;

import com.dalvatro.xingyun.R;
import com.dalvatro.xingyun.service.PushService;
import com.pelmeren.bswBase.ads.AdSdkHelper;
import com.pelmeren.bswBase.config.AppConfig;
import com.pelmeren.bswBase.ui.activity.MainActivity;
import com.pelmeren.bswBase.ui.activity.SettingsActivity;
import com.pelmeren.bswBase.ui.fragment.FaxianFragment;
import com.pelmeren.bswBase.ui.fragment.ShangchengFragment;
import com.pelmeren.bswBase.ui.fragment.ShouyeFragment;
import com.pelmeren.bswBase.ui.fragment.WodeFragment;
import com.pelmeren.bswBase.util.PreferenceUtils;

import org.junit.Test;

import java.util.List;

/**
 * The start and the tabs, the discover page, the push alias.
 */
public class StartTest extends AppTestSupport {

    @Test
    public void appStartsWithFourTabsThatSwitchPagesAndStatusBars() {
        MainActivity main = launch(MainActivity.class, null);
        assertNotNull(AdSdkHelper.getAdManager());
        // Only the first four fragments are the tab pages; any the manager holds after them are
        // left out.
        List<Fragment> pages = main.getSupportFragmentManager().getFragments().subList(0, 4);
        assertEquals(ShouyeFragment.class, pages.get(0).getClass());
        assertEquals(ShangchengFragment.class, pages.get(1).getClass());
        assertEquals(FaxianFragment.class, pages.get(2).getClass());
        assertEquals(WodeFragment.class, pages.get(3).getClass());
        assertShown(pages, 0);

        int primary = main.getResources().getColor(R.color.colorPrimary);
        int[] tabs = {R.id.shouyeRb, R.id.shangchengRb, R.id.faxianRb, R.id.wodeRb};
        // shouyeRb and wodeRb leave the bar colour 0 with light icons; the two middle tabs use
        // colorPrimary with dark icons.
        int[] barColours = {0, primary, primary, 0};
        // The loop runs from the last tab back to the first so that every click changes the shown
        // page; clicking shouyeRb first would repeat the page shown at launch.
        for (int i = tabs.length - 1; i >= 0; i--) {
            click(main, tabs[i]);
            assertShown(pages, i);
            assertEquals(barColours[i], main.getWindow().getStatusBarColor());
            boolean darkIcons = (main.getWindow().getDecorView().getSystemUiVisibility()
                    & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0;
            assertEquals(barColours[i] != 0, darkIcons);
        }

        // Back does not close the app: the task moves behind others and the activity stays alive.
        main.onBackPressed();
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertFalse(main.isFinishing());
    }

    private static void assertShown(List<Fragment> pages, int shown) {
        for (int i = 0; i < pages.size(); i++) {
            // Exactly one page is visible, and every other one reports hidden.
            assertEquals("page " + i, i != shown, pages.get(i).isHidden());
        }
    }

    @Test
    public void resumeRestoresTheStoredLoginsToken() {
        logInByPhone();
        String token = AppConfig.token;
        // Only the in-memory token is blanked, so the launch must read it back from the stored
        // login.
        AppConfig.setToken("");
        launch(MainActivity.class, null);
        assertEquals(token, AppConfig.token);

        // Here storage is cleared before the launch: with nothing stored, launching keeps the
        // token already in memory instead of blanking it.
        PreferenceUtils.getInstance(context()).clear();
        AppConfig.setToken("");
        logInByPhone();
        String otherToken = AppConfig.token;
        PreferenceUtils.getInstance(context()).clear();
        launch(MainActivity.class, null);
        assertEquals(otherToken, AppConfig.token);
    }

    @Test
    public void discoverTabOpensTheDiscoverPageAndKeepsLinksInside() {
        MainActivity main = launch(MainActivity.class, null);
        click(main, R.id.faxianRb);
        WebView webView = main.findViewById(R.id.webview);
        assertEquals(AppConfig.discoverUrl, shadowOf(webView).getLastLoadedUrl());

        String link = AppConfig.walletUrl;
        // Returning true means the web view takes the link itself, which then becomes its last
        // loaded URL.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
        assertEquals(link, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void loginSetsThePushAliasAndLogoutDeletesIt() throws Exception {
        // getServiceInfo throws NameNotFoundException unless PushService is declared in the
        // manifest, so this line alone checks the declaration.
        context().getPackageManager().getServiceInfo(new ComponentName(context(), PushService.class), PackageManager.GET_META_DATA);
        logInByPhone();
        // The expected alias is the ucode inside the login info stored as JSON under
        // KEY_LOGIN_INFO.
        String ucode = new org.json.JSONObject(PreferenceUtils.getInstance(context()).getString(AppConfig.KEY_LOGIN_INFO))
                .getJSONObject("info").getString("ucode");
        assertEquals(ucode, alias());

        SettingsActivity settings = launch(SettingsActivity.class, null);
        // Logging out from settings deletes the alias, so alias() then finds none.
        click(settings, R.id.tv_out);
        assertNull(alias());
    }
}
