/*
 * Tests the app's utility classes one helper at a time: text helpers, screen and countdown
 * helpers, image views, toasts from worker threads and the download-model builders. Timing runs on
 * Robolectric's main looper, which moves only when the test idles it, so countdowns and toasts are
 * checked after idling. Network images come from the server at AppConfig.SERVER.
 */
package com.pelmeren.bswBase.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.pelmeren.bswBase.AppTestSupport;
import com.pelmeren.bswBase.base.fragment.BaseFragment;
import com.pelmeren.bswBase.config.AppConfig;
import com.pelmeren.bswBase.ui.activity.MainActivity;
import com.pelmeren.bswBase.ui.activity.SettingsActivity;
import com.pelmeren.bswBase.widget.CornerImageView;
import com.pelmeren.bswBase.widget.MyImageView;
import com.ss.android.downloadad.a.a.a_2;
import com.ss.android.downloadad.a.a.b_2;
import com.ss.android.downloadad.a.a.c_2;

import org.json.JSONObject;
import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The helpers other code can call.
 */
public class HelpersTest extends AppTestSupport {

    @Test
    public void textHelpersFollowTheirRules() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Md5Utils.md5(""));
        // The digest of "a" starts with byte 0x0c: single-digit bytes keep their leading zero.
        assertEquals("0cc175b9c0f1b6a831c399e269772661", Md5Utils.md5("a"));
        // A null input gives null rather than a digest.
        assertNull(Md5Utils.md5(null));

        PhoneValidator validator = new PhoneValidator();
        // An 11-digit number starting with 1 passes; one digit fewer or more, or a leading 2,
        // fails.
        assertTrue(validator.isPhoneNumber("13800138000"));
        assertFalse(validator.isPhoneNumber("1380013800"));
        assertFalse(validator.isPhoneNumber("138001380001"));
        assertFalse(validator.isPhoneNumber("23800138000"));

        // Spaces, tabs and line breaks are removed wherever they stand, not only at the ends; null
        // gives an empty string.
        assertEquals("abc", new StringHelper().removeWhitespace(" a b\tc\r\n"));
        assertEquals("", new StringHelper().removeWhitespace(null));

        // Both size helpers treat null as empty and give 0.
        assertEquals(0, CollectionUtils.getListSize(null));
        assertEquals(2, CollectionUtils.getListSize(Arrays.asList(1, 2)));
        assertEquals(0, CollectionUtils.getArraySize(null));
    }

    @Test
    public void screenAndCountDownHelpers() {
        Activity page = launch(SettingsActivity.class, null);
        DisplayMetrics metrics = page.getResources().getDisplayMetrics();
        assertEquals(metrics.widthPixels, new ScreenUtils().getScreenWidth(page));
        assertEquals(metrics.heightPixels, new ScreenUtils().getScreenHeight(page));
        try {
            // A null activity is refused with IllegalArgumentException.
            new ScreenUtils().getDisplayMetrics(null, false);
            fail();
        } catch (IllegalArgumentException expected) {
        }

        List<String> calls = new ArrayList<>();
        CountDownHelper.CountDownCallback callback = new CountDownHelper.CountDownCallback() {
            @Override
            public void onFinish(int index) {
                calls.add("finish " + index);
            }

            @Override
            public void onTick(int index, long millisUntilFinished) {
                calls.add("tick " + index);
            }
        };
        // 3000 ms in 1000 ms steps; idling 3500 ms of looper time passes the end, so the ticks
        // come first and the finish is the last call.
        new CountDownHelper(3000, 1000, callback).start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals("finish 0", calls.get(calls.size() - 1));
        assertTrue(calls.contains("tick 0"));

        calls.clear();
        CountDownHelper stopped = new CountDownHelper(3000, 1000, callback);
        stopped.start();
        // Stopping before any looper time passes means the finish never comes, even after the full
        // 3500 ms.
        stopped.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertFalse(calls.contains("finish 0"));

        new ToastHelper(page).showToast("你好");
        assertEquals("你好", lastToast());
    }

    @Test
    public void imageViewsLoadAndShapeTheirImages() {
        Activity page = launch(SettingsActivity.class, null);
        MyImageView image = new MyImageView(page);
        // The placeholder loads as a bitmap; a missing image gives the server-error toast, and
        // port 1 on the local host, where the connection fails, gives the network-failure toast.
        image.setImageURL(AppConfig.SERVER + "img/placeholder.png");
        waitFor("the image", () -> image.getDrawable() instanceof BitmapDrawable);
        image.setImageURL(AppConfig.SERVER + "img/none.png");
        waitForToast("服务器发生错误");
        image.setImageURL("http://127.0.0.1:1/none.png");
        waitForToast("网络连接失败");

        CornerImageView circle = new CornerImageView(page);
        // At an exact 80 by 50, the default type squares itself to the smaller side, 50 by 50,
        // while type 1 keeps the 80 width.
        circle.measure(View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        assertEquals(50, circle.getMeasuredWidth());
        assertEquals(50, circle.getMeasuredHeight());
        CornerImageView rounded = new CornerImageView(page);
        rounded.setType(1);
        rounded.measure(View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        assertEquals(80, rounded.getMeasuredWidth());
        // A colour has no size of its own (-1): the view draws its fallback image instead.
        rounded.setImageDrawable(new ColorDrawable(Color.RED));
        rounded.layout(0, 0, 80, 50);
        // The test only checks that drawing with a sizeless drawable completes without throwing.
        rounded.draw(new Canvas(Bitmap.createBitmap(80, 50, Bitmap.Config.ARGB_8888)));
    }

    // A toast asked for on a worker thread shows on the main thread, and the worker goes on.
    @Test
    public void toastsFromAWorkerThreadShowAndTheWorkerReturns() throws Exception {
        MainActivity main = launch(MainActivity.class, null);
        BaseFragment home = (BaseFragment) main.getSupportFragmentManager().getFragments().get(0);
        Runnable[] calls = {() -> new ToastHelper(main).showToast("一"), () -> main.showToast("二"), () -> home.showToast("三")};
        String[] texts = {"一", "二", "三"};
        for (int i = 0; i < calls.length; i++) {
            Thread worker = new Thread(calls[i]);
            // A daemon worker that hangs cannot keep the JVM from exiting.
            worker.setDaemon(true);
            worker.start();
            // The join waits at most 5 seconds: the main looper runs only in idle(), so a call
            // that blocked until the main thread showed the toast would still be alive here.
            worker.join(5000);
            assertFalse(texts[i], worker.isAlive());
            idle();
            // After idling, the toast posted to the main thread is the last one shown.
            assertEquals(texts[i], lastToast());
        }
    }

    @Test
    public void downloadModelBuildersMapTheirSetters() throws Exception {
        // Setters map to getters of other letters: a(1) and b(2) give a() and b(), while a(true)
        // and b(true) come back through c() and d().
        a_2 controller = new a_2.b_2().a(1).b(2).a(true).b(true).c(false).a();
        assertEquals(1, controller.a());
        assertEquals(2, controller.b());
        assertTrue(controller.c());
        assertTrue(controller.d());

        // c("dropped") is not kept and d() stays null; the other setters map to getters of other
        // letters, such as q("s") to i().
        b_2 event = new b_2.b_3().a("tag").b("label").c("dropped").k("m").l("n").q("s").a(5).a(false).d(true).a();
        assertEquals("tag", event.b());
        assertEquals("label", event.c());
        assertNull(event.d());
        assertEquals("m", event.e());
        assertEquals("n", event.f());
        assertEquals("s", event.i());
        assertEquals(5, event.k());
        assertFalse(event.l());
        assertTrue(event.m());

        JSONObject extra = new JSONObject();
        c_2 model = new c_2.b_2().a(1L).b(2L).a("name").b("package").c("dropped").d("url").e("md5")
                .f("version").g("app").a(false).b(false).c(true).d(true).a(7).a(extra).a();
        assertEquals(1L, model.d());
        assertEquals(2L, model.e());
        assertEquals("name", model.s());
        assertEquals("package", model.t());
        assertEquals("url", model.a());
        assertEquals("md5", model.f());
        assertEquals("version", model.l());
        assertEquals("app", model.q());
        assertFalse(model.r());
        assertFalse(model.j());
        assertTrue(model.o());
        assertTrue(model.A());
        assertEquals(7, model.p());
        assertEquals(extra, model.w());
        assertTrue(model.i());
        assertFalse(model.k());
        // The model's own one-argument setter replaces the value b(2L) gave, read back through
        // e().
        model.a(9L);
        assertEquals(9L, model.e());
    }
}
