/*
 * Tests the home tab of MainActivity against the StubServer: the balance, the tip line, the star
 * area and the two columns of shortcut buttons. It also covers the login and binding checks, the
 * version prompts and the share bonus dialog. Most tests log in by phone, open home and wait for
 * its five stars or nine buttons. They then move the main looper's clock with advance, so
 * time-driven work runs without real waiting. Views are found by id, and buttons by the title in
 * their ButtonListBean tag.
 */
package com.pelmeren.bswBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvatro.xingyun.R;
import com.pelmeren.bswBase.bean.ShouyeInitResponse.InfoBean.ButtonListBean;
import com.pelmeren.bswBase.config.AppConfig;
import com.pelmeren.bswBase.ui.activity.DongTaiActivity;
import com.pelmeren.bswBase.ui.activity.LoginActivity;
import com.pelmeren.bswBase.ui.activity.LoginWithPhoneActivity;
import com.pelmeren.bswBase.ui.activity.MainActivity;
import com.pelmeren.bswBase.ui.activity.PaiHangActivity;
import com.pelmeren.bswBase.ui.activity.WebActivity;
import com.pelmeren.bswBase.util.PreferenceUtils;
import com.pelmeren.bswBase.widget.CusTagImageView;
import com.pelmeren.bswBase.widget.ShareBonusDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home tab: its data, the stars and the shortcut buttons. */
public class HomeTest extends AppTestSupport {

    /** A home page that the test leaves and returns to. */
    private ActivityController<MainActivity> ownMain;

    @After
    public void restoreServer() {
        // Clears the version property that the version tests set, so later tests get the server's
        // default version.
        System.clearProperty("stubserver.version");
    }

    // A logged-in user's home shows the balance, the tips, the buttons and the stars.
    @Test
    public void homeShowsBalanceTipsButtonsAndStars() {
        logInByPhone();
        MainActivity main = openHome();
        waitFor("the stars", () -> stars(main).getChildCount() == 5);
        // Moves the looper clock 600 ms so delayed work on the stars and the balance runs before
        // the checks.
        advance(600);
        // A fresh phone account starts with a zero balance.
        assertEquals(0, balance(main).signum());
        assertTrue(text(main, R.id.titleView).startsWith("每天收集星星，星币越攒越多    观看激励视频"));
        assertEquals(9, buttons(main).size());
    }

    // A tapped star flies off, its coins join the balance and the mine tab, an interstitial follows.
    @Test
    public void collectingAStarAddsItsCoins() {
        logInByPhone();
        MainActivity main = openHome();
        waitFor("the stars", () -> stars(main).getChildCount() == 5);
        advance(600);
        View star = stars(main).getChildAt(0);
        // collect returns the old balance plus the star's coin label, once the balance shows that
        // sum.
        BigDecimal expected = collect(main, star);
        assertEquals(4, stars(main).getChildCount());
        assertEquals(-1, stars(main).indexOfChild(star));
        // The mine tab's tv_xingbi must show the same total as the home balance.
        assertEquals(0, expected.compareTo(new BigDecimal(text(main, R.id.tv_xingbi))));
        // A log line under the tag "ExpressView" starting with "render suc" is taken as the sign
        // that the interstitial rendered.
        assertTrue(ShadowLog.getLogsForTag("ExpressView").stream().anyMatch(log -> log.msg.startsWith("render suc")));
    }

    // A logged-in, bound user's shortcut buttons open their pages.
    @Test
    public void shortcutButtonsOpenTheirPages() {
        logInByPhone();
        MainActivity main = openHome();
        assertEquals(DongTaiActivity.class.getName(), startedBy(main, button(main, "动态")).getComponent().getClassName());
        assertEquals(PaiHangActivity.class.getName(), startedBy(main, button(main, "排行")).getComponent().getClassName());
        CusTagImageView sign = button(main, "签到");
        Intent web = startedBy(main, sign);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The page URL is the button's URL with the current token appended as a query parameter,
        // e.g. url u and token t give u?token=t.
        assertEquals(((ButtonListBean) sign.getCusTag()).getUrl() + "?token=" + AppConfig.token,
                web.getBundleExtra("bundle").getString("url"));
        assertEquals("签到", web.getBundleExtra("bundle").getString("title"));
    }

    // 激励 offers the reward ad; once it has played, the server's new stars replace the old ones.
    @Test
    public void rewardAdReplacesTheStars() {
        logInByPhone();
        MainActivity main = openHome();
        waitFor("the stars", () -> stars(main).getChildCount() == 5);
        // Star tags serve as ids; the new set of stars must share none with this one.
        List<Object> before = starIds(main);
        button(main, "激励").performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Pressing btn_reward closes the dialog at once.
        dialog.findViewById(R.id.btn_reward).performClick();
        assertFalse(dialog.isShowing());
        waitFor("new stars", () -> stars(main).getChildCount() == 5 && starIds(main).stream().noneMatch(before::contains));
    }

    // Buttons and the balance ask for a login, then for a bound phone; a login reloads the home data.
    @Test
    public void buttonsAndBalanceAskForLoginThenBinding() throws InterruptedException {
        // Kept as a controller so the page can be stopped while the login page is used and
        // restarted afterwards.
        ownMain = launchController(MainActivity.class, null);
        MainActivity main = ownMain.get();
        waitFor("the shortcut buttons", () -> buttons(main).size() == 9);
        // Without a token, a button tap opens LoginActivity and shows a toast instead of the
        // button's own page.
        assertEquals(LoginActivity.class.getName(), startedBy(main, button(main, "动态")).getComponent().getClassName());
        assertEquals("您还没有登录", lastToast());
        assertEquals(LoginActivity.class.getName(), startedBy(main, main.findViewById(R.id.jinbi)).getComponent().getClassName());

        // The home page is stopped while another page logs in, then restarted; the test then
        // expects it to show the logged-in user's stars.
        ownMain.pause().stop();
        logInByPhone();
        ownMain.restart().start().resume();
        waitFor("the logged-in home", () -> {
            // Advancing 20 ms per poll moves the looper clock so delayed star work can run.
            advance(20);
            return stars(main).getChildCount() == 5;
        });
        // Clears the bound flag by hand, since the phone login stored it as true.
        PreferenceUtils.getInstance(context()).putBoolean(AppConfig.KEY_IS_BIND, false);
        Intent bind = startedBy(main, button(main, "排行"));
        assertEquals(LoginWithPhoneActivity.class.getName(), bind.getComponent().getClassName());
        assertTrue(bind.getBundleExtra("bundle").getBoolean("isBind"));
        assertEquals("您还没有绑定手机号", lastToast());
        // Sleeps 600 ms of wall-clock time, not looper time, so the next tap comes that far after
        // the previous one.
        Thread.sleep(600);
        bind = startedBy(main, main.findViewById(R.id.jinbi));
        assertEquals(LoginWithPhoneActivity.class.getName(), bind.getComponent().getClassName());
        assertTrue(bind.getBundleExtra("bundle").getBoolean("isBind"));

        PreferenceUtils.getInstance(context()).putBoolean(AppConfig.KEY_IS_BIND, true);
        Thread.sleep(600);
        // With a token and a bound phone, the balance tap starts no page.
        assertNull(startedBy(main, main.findViewById(R.id.jinbi)));
    }

    // Rules of the layout: stars inside the star area, seven buttons left and the rest right,
    // twinkle buttons pulse.
    @Test
    public void starsAndButtonsAreLaidOutByTheRules() {
        logInByPhone();
        MainActivity main = openHome();
        waitFor("the stars", () -> stars(main).getChildCount() == 5);
        AbsoluteLayout area = stars(main);
        for (int i = 0; i < area.getChildCount(); i++) {
            View star = area.getChildAt(i);
            AbsoluteLayout.LayoutParams at = (AbsoluteLayout.LayoutParams) star.getLayoutParams();
            // Each star keeps one star width clear on both sides. For example, in an area 1000
            // wide a star 100 wide must have x between 100 and 800.
            assertTrue(at.x >= at.width && at.x + at.width <= area.getWidth() - at.width);
            assertTrue(at.y >= 0 && at.y + at.height <= area.getHeight());
            // The tag is the star's id, which starIds collects.
            assertNotNull(star.getTag());
        }
        // The left column takes the first seven titles in server order; the right column takes the
        // rest.
        assertEquals(Arrays.asList("签到", "任务", "动态", "排行", "激励", "抽奖", "商城"), titles(main.findViewById(R.id.shouye_button)));
        assertEquals(Arrays.asList("攻略", "客服"), titles(main.findViewById(R.id.shouye_button_right)));
        for (CusTagImageView button : buttons(main)) {
            // A button has an animation exactly when its twinkle value is 1.
            assertEquals(((ButtonListBean) button.getCusTag()).getTwinkle() == 1, button.getAnimation() != null);
        }
    }

    // Rule: without a token the balance says 未登录; an index status other than "1" logs out.
    @Test
    public void deadSessionLogsOut() {
        MainActivity guest = openHome();
        // Without a token the balance shows this text and no stars are placed.
        assertEquals("未登录", text(guest, R.id.jinbi));
        assertEquals(0, stars(guest).getChildCount());

        // Uses a token the server does not accept, and sets the bound flag so the test can check
        // that the logout clears it.
        AppConfig.setToken("bogus");
        PreferenceUtils.getInstance(context()).putBoolean(AppConfig.KEY_IS_BIND, true);
        MainActivity main = launch(MainActivity.class, null);
        // The app clears the token when the index reply's status is not "1".
        waitFor("the logout", () -> AppConfig.token.isEmpty());
        assertEquals("未登录", text(main, R.id.jinbi));
        assertFalse(PreferenceUtils.getInstance(context()).getBoolean(AppConfig.KEY_IS_BIND));
        // After the logout the left button column is emptied.
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.shouye_button)).getChildCount());
    }

    // Rule: a newer server version prompts once (per run); the app's own version does not prompt.
    @Test
    public void newerVersionPromptsOnce() {
        openHome();
        // Without the version property, the server reports a version that does not prompt.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        System.setProperty("stubserver.version", "9.9");
        openHome();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本9.9", shadowOf(prompt).getMessage().toString());
        // The negative button records the version as prompted.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("9.9", AppConfig.promptedVersion);

        openHome();
        // The same dialog is still the latest one, so the third opening showed no new prompt.
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
    }

    // Rule: versions compare part by part as numbers: 1.9 is older than an installed 1.10.
    @Test
    public void anOlderVersionWithFewerDigitsDoesNotPrompt() {
        // Sets the installed version to 1.10. Compared as numbers, 10 is greater than 9, although
        // as plain strings "1.9" would sort after "1.10".
        shadowOf(context().getPackageManager()).getInternalMutablePackageInfo(context().getPackageName()).versionName = "1.10";
        System.setProperty("stubserver.version", "1.9");
        openHome();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    // Rule: the share bonus dialog comes when the server says one is due (once a day), not before.
    @Test
    public void shareBonusDialogComesWhenDue() throws InterruptedException {
        logInByPhone();
        MainActivity main = openHome();
        waitFor("the stars", () -> stars(main).getChildCount() == 5);
        advance(600);
        BigDecimal coins = BigDecimal.ZERO;
        // Collects stars one at a time until the balance reaches 0.50; collect returns the new
        // balance each time.
        while (coins.compareTo(new BigDecimal("0.50")) < 0) {
            coins = collect(main, stars(main).getChildAt(0));
        }
        // The page that was already open shows no bonus dialog, even once the threshold is passed.
        assertTrue(bonusDialogs().isEmpty());

        openHome();
        // The next home opening gets the bonus from the server.
        waitFor("the share bonus", () -> bonusDialogs().size() == 1);
        Dialog bonus = bonusDialogs().get(0);
        // The coin amount shows digits, a dot and exactly two decimals, e.g. 1.50.
        assertTrue(((TextView) bonus.findViewById(R.id.tv_coin)).getText().toString().matches("\\d+\\.\\d\\d"));
        bonus.findViewById(R.id.iv_close).performClick();
        assertFalse(bonus.isShowing());

        MainActivity again = openHome();
        BigDecimal collected = coins;
        // The balance is checked only after the logged-out text is gone, because balance cannot
        // parse that text as a number.
        waitFor("the balance", () -> {
            advance(100);
            return !"未登录".equals(text(again, R.id.jinbi)) && balance(again).compareTo(collected) == 0;
        });
        settle();
        // getShownDialogs keeps every dialog shown during the test, so a count still at 1 means no
        // second bonus dialog came.
        assertEquals(1, bonusDialogs().size());
    }

    private static List<Dialog> bonusDialogs() {
        // Keeps only the ShareBonusDialog instances out of all dialogs shown during the test.
        List<Dialog> shown = new ArrayList<>(ShadowDialog.getShownDialogs());
        shown.removeIf(dialog -> !(dialog instanceof ShareBonusDialog));
        return shown;
    }

    private MainActivity openHome() {
        MainActivity main = launch(MainActivity.class, null);
        // Nine buttons mean the home data reply has been applied.
        waitFor("the shortcut buttons", () -> buttons(main).size() == 9);
        return main;
    }

    /** Lets the replies still on their way arrive. */
    private static void settle() throws InterruptedException {
        // Gives roughly 300 ms of wall-clock time, idling the looper between sleeps, so replies on
        // HTTP threads can arrive.
        for (int i = 0; i < 10; i++) {
            idle();
            Thread.sleep(30);
        }
    }

    /** Taps a star and waits until its coins are on the balance; returns the new balance. */
    private BigDecimal collect(MainActivity main, View star) {
        // Child 1 of the star view is the TextView with the star's coin amount. The expected value
        // is the current balance plus that amount, e.g. 0.30 + 0.12 = 0.42.
        BigDecimal expected = balance(main).add(new BigDecimal(((TextView) ((ViewGroup) star).getChildAt(1)).getText().toString()));
        star.performClick();
        // Lets the star's fly-off run on the looper clock before the balance is polled.
        advance(600);
        waitFor("the star's coins", () -> {
            advance(100);
            // compareTo ignores scale, so 0.4 and 0.40 match.
            return balance(main).compareTo(expected) == 0;
        });
        return expected;
    }

    private static Intent startedBy(MainActivity main, View view) {
        // Drains starts queued by earlier taps, so the returned intent belongs to this click, or
        // is null if the click started nothing.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drops the pages started before
        }
        view.performClick();
        idle();
        return shadowOf(main).getNextStartedActivity();
    }

    private static BigDecimal balance(MainActivity main) {
        // Throws NumberFormatException while the balance shows the logged-out text.
        return new BigDecimal(text(main, R.id.jinbi));
    }

    private static AbsoluteLayout stars(MainActivity main) {
        return main.findViewById(R.id.al_stars);
    }

    private static List<Object> starIds(MainActivity main) {
        List<Object> ids = new ArrayList<>();
        for (int i = 0; i < stars(main).getChildCount(); i++) {
            ids.add(stars(main).getChildAt(i).getTag());
        }
        return ids;
    }

    private static List<CusTagImageView> buttons(MainActivity main) {
        List<CusTagImageView> all = new ArrayList<>();
        // Left column first, then the right, so buttons keep their on-screen order.
        for (int column : new int[]{R.id.shouye_button, R.id.shouye_button_right}) {
            LinearLayout layout = main.findViewById(column);
            for (int i = 0; i < layout.getChildCount(); i++) {
                all.add((CusTagImageView) layout.getChildAt(i));
            }
        }
        return all;
    }

    private static CusTagImageView button(MainActivity main, String title) {
        // Throws NoSuchElementException when no button has this title.
        return buttons(main).stream().filter(b -> title.equals(((ButtonListBean) b.getCusTag()).getTitle())).findFirst().get();
    }

    private static List<String> titles(LinearLayout column) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < column.getChildCount(); i++) {
            titles.add(((ButtonListBean) ((CusTagImageView) column.getChildAt(i)).getCusTag()).getTitle());
        }
        return titles;
    }

    private static void advance(long millis) {
        // Moves the looper's clock forward and runs the tasks due by then, without waiting in real
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
