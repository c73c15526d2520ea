/*
 * Base for the app's Robolectric tests. Before each test it makes sure the local StubServer runs
 * on the app's port and wipes the token, the prompted version and the preferences. Launch helpers
 * record every page they build, so the @After step can wait for requests still running and then
 * close those pages. waitFor and idle drive the main looper while HTTP threads deliver replies.
 * The other helpers type, click, read text, or fetch an SMS code from the server.
 */
package com.pelmeren.bswBase;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvatro.xingyun.R;
import com.pelmeren.bswBase.config.AppConfig;
import com.pelmeren.bswBase.http.HttpRequest;
import com.pelmeren.bswBase.ui.activity.LoginWithPhoneActivity;
import com.pelmeren.bswBase.util.PreferenceUtils;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs the app under Robolectric against the server stand-in on this machine, with a clean login
 * state for every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    /** The port of the server address the app is pointed at. */
    private static final int SERVER_PORT = Integer.parseInt(AppConfig.SERVER.replaceAll(".*:(\\d+)/$", "$1"));

    /**
     * Every controller built through launchController or launchStarted, in launch order; all are
     * torn down after the test.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startCleanApp() {
        // Starts the server once; later tests on the same port reuse it.
        StubServer.ensureStarted(SERVER_PORT);
        AppConfig.setToken("");
        // Cleared so that a version prompt recorded by an earlier test does not hide the prompt in
        // this one.
        AppConfig.promptedVersion = "";
        PreferenceUtils.getInstance(context()).clear();
    }

    /**
     * Lets the requests still running reach their pages before the pages close, so that no late
     * reply lands in the next test.
     */
    @After
    public void closeActivities() throws Exception {
        // Waiting first lets replies reach live pages instead of destroyed ones.
        awaitReplies();
        for (ActivityController<?> controller : controllers) {
            try {
                // A page that finished itself can make one of these steps throw; the catch lets
                // the remaining pages still be closed.
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished by the page itself
            }
        }
    }

    /** Runs the main looper until no request is running and every reply has reached its page. */
    protected static void awaitReplies() throws Exception {
        // Reads HttpRequest's private EXECUTOR field by reflection, so renaming or retyping that
        // field breaks every test's teardown.
        Field executor = HttpRequest.class.getDeclaredField("EXECUTOR");
        executor.setAccessible(true);
        ThreadPoolExecutor requests = (ThreadPoolExecutor) executor.get(null);
        // Idling can run reply callbacks that start new requests, so the loop repeats until the
        // pool is still idle after the looper has run.
        do {
            waitFor("the last replies", () -> requests.getActiveCount() == 0);
            idle();
        } while (requests.getActiveCount() > 0);
    }

    /** Does what the user does with the server stand-in stopped, as on a lost network, then starts it again. */
    @SuppressWarnings("unchecked")
    protected static void withServerDown(Runnable userAction) throws Exception {
        // Removing the server from the private SERVERS map makes the later ensureStarted create a
        // fresh one; stop(0) closes the old one without delay.
        Field servers = StubServer.class.getDeclaredField("SERVERS");
        servers.setAccessible(true);
        ((Map<Integer, HttpServer>) servers.get(null)).remove(SERVER_PORT).stop(0);
        try {
            userAction.run();
            // Inside the try, so failing requests deliver their errors while the server is still
            // down.
            awaitReplies();
        } finally {
            // In finally, so the server is back even when the action or the waiting throws.
            StubServer.ensureStarted(SERVER_PORT);
        }
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected <T extends Activity> T launch(Class<T> page, Bundle bundle) {
        return launchController(page, bundle).get();
    }

    /** Like launch, for a test that stops and resumes the page itself; it is closed after the test. */
    protected <T extends Activity> ActivityController<T> launchController(Class<T> page, Bundle bundle) {
        Intent intent = new Intent(context(), page);
        if (bundle != null) {
            // Arguments travel as one nested Bundle under the key "bundle", not as separate
            // extras.
            intent.putExtra("bundle", bundle);
        }
        // setup runs create, start and resume; idle then runs the work those steps posted.
        ActivityController<T> controller = Robolectric.buildActivity(page, intent).setup();
        controllers.add(controller);
        idle();
        return controller;
    }

    /** Opens the page that the activity under test asked for last, as the system would. */
    protected <T extends Activity> T launchStarted(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity consumes the intent, so asking a second time for the same start
        // returns null.
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " to be started, got " + intent);
        }
        // Building from the captured intent carries its extras, such as the nested bundle, into
        // the new page.
        ActivityController<T> controller = Robolectric.buildActivity(expected, intent).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, as the server's replies arrive. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // Allows ten seconds of wall-clock time and checks every 20 ms. The looper is idled before
        // each check so replies posted from HTTP threads are handled.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of dropping it; polling then goes on until
                // the deadline.
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /** The push alias the JPush stand-in keeps. */
    protected static String alias() {
        // Null when no alias has been stored, e.g. before any login.
        return context().getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null);
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(lastToast()));
    }

    protected static String text(Activity page, int id) {
        // The view must be a TextView or a subclass such as EditText or Button; otherwise this
        // throws ClassCastException.
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    protected static String newPhone() {
        // Builds eleven digits: "13" plus a zero-padded random number below 10^9. For example,
        // 4567 gives 13000004567.
        return "13" + String.format("%09d", new Random().nextInt(1_000_000_000));
    }

    /** The code the server stand-in sent to the phone (its SMS inbox). */
    protected static String smsCode(String phone) {
        try {
            // Asks the server's stub/sms endpoint for the code it recorded for this phone; the
            // response body is the code.
            HttpURLConnection connection = (HttpURLConnection) new URL(AppConfig.SERVER + "stub/sms?phone=" + phone).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            }
        } catch (Exception e) {
            // Any network or HTTP error becomes a test failure that names the phone.
            throw new AssertionError("no code for " + phone, e);
        }
    }

    /** Logs in through the phone login page, as a user would, and returns the phone used. */
    protected String logInByPhone() {
        String phone = newPhone();
        Bundle bundle = new Bundle();
        // false selects login mode; true would open the binding form.
        bundle.putBoolean("isBind", false);
        LoginWithPhoneActivity page = launch(LoginWithPhoneActivity.class, bundle);
        sendCodeAndSubmit(page, phone);
        // The page finishes itself after a successful login.
        waitFor("login", page::isFinishing);
        return phone;
    }

    protected static void sendCodeAndSubmit(Activity page, String phone) {
        ((EditText) page.findViewById(R.id.edt_phone)).setText(phone);
        click(page, R.id.btn_send);
        // The code exists on the server only after the send request has been answered, so the
        // toast is awaited before the code is fetched.
        waitFor("code sent", () -> "验证码已发送".equals(lastToast()));
        ((EditText) page.findViewById(R.id.edt_code)).setText(smsCode(phone));
        click(page, R.id.btn_login);
    }

    protected static void click(Activity page, int id) {
        View view = page.findViewById(id);
        view.performClick();
        // Runs the work the click posted to the main looper.
        idle();
    }
}
