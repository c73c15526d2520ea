/*
 * Drives the leaderboard, dynamics and feedback pages against the server at AppConfig.SERVER and
 * compares what their views show with that server's own JSON. Users are seeded through post, which
 * writes a form straight to the server, so a page opened afterwards sees the same data the test
 * fetches for comparison. Pages are reached as a user would reach them, through openFromHome's
 * shortcut row or the wodeRb tab. The field helper reaches private state by reflection, both the
 * rank page's reply handler, to feed it crafted replies, and the feedback list kept in
 * StubServer's static state.
 */
package com.pelmeren.bswBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvatro.xingyun.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelmeren.bswBase.bean.RankResponse;
import com.pelmeren.bswBase.bean.ShouyeInitResponse;
import com.pelmeren.bswBase.config.AppConfig;
import com.pelmeren.bswBase.http.HttpRequest;
import com.pelmeren.bswBase.ui.activity.DongTaiActivity;
import com.pelmeren.bswBase.ui.activity.FanKuiActivity;
import com.pelmeren.bswBase.ui.activity.MainActivity;
import com.pelmeren.bswBase.ui.activity.PaiHangActivity;
import com.pelmeren.bswBase.widget.CusTagImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import stubserver.StubServer;

/**
 * The leaderboard, the dynamics and the feedback pages.
 */
public class RankDynamicsFeedbackTest extends AppTestSupport {

    @Test
    public void rankButtonShowsTheTopThreeOnThePodiumAndTheRestInTheList() throws Exception {
        // Four users with coins guarantee at least four ranked entries, so the list under the
        // podium has a row at index 0: four ranked give one row, NO.4.
        for (int i = 0; i < 4; i++) {
            userWithCoins();
        }
        logInByPhone();
        PaiHangActivity rank = openFromHome("排行", PaiHangActivity.class);
        // The ranking is fetched again after the page asked for it, so the comparison holds only
        // while nothing changes the ranking in between.
        JsonArray ranked = post("coin/rankList.do", "").getAsJsonArray("info");
        ListView list = rank.findViewById(R.id.listView);
        // The first three go to the podium and the rest to the list: seven ranked entries mean
        // four rows.
        waitFor("the ranking", () -> list.getCount() == ranked.size() - 3);
        StringBuilder top = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            // Nickname then coin for places 1 to 3, the same order in which podium reads its six
            // text views.
            top.append(value(ranked, i, "nickname")).append(value(ranked, i, "coin"));
        }
        assertEquals(top.toString(), podium(rank));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("NO.4", text(row, R.id.tv_no));
        assertEquals(value(ranked, 3, "nickname"), text(row, R.id.tv_name));
        assertEquals(value(ranked, 3, "coin"), text(row, R.id.tv_num));
        // The drawables must be Glide's and not the layout's default image, so this waits for both
        // the third podium avatar and the row's avatar.
        waitFor("the avatars", () -> loaded(rank.findViewById(R.id.iv_avatar_3)) && loaded(row.findViewById(R.id.iv_avatar)));

        click(rank, R.id.iv_back);
        assertTrue(rank.isFinishing());
    }

    @Test
    public void fewerThanThreeRankedLeaveTheOtherSlotsAndNoneReachTheList() throws Exception {
        PaiHangActivity rank = launch(PaiHangActivity.class, null);
        // Waiting for the loading dialog to close lets the page's own request finish first, so its
        // reply cannot overwrite the crafted ones fed in below.
        waitFor("the page's own reply", () -> !ShadowDialog.getLatestDialog().isShowing());
        ListView list = rank.findViewById(R.id.listView);
        // The row count and the third podium slot are read before injecting, since a reply with
        // fewer than three entries must leave both as they were.
        int rows = list.getCount();
        String third = text(rank, R.id.tv_nick_3) + text(rank, R.id.tv_num_3);
        // onSuccess is then called with the request path, the parsed reply and null, the way the
        // HTTP layer delivers a reply.
        HttpRequest.HttpCallback callback = (HttpRequest.HttpCallback) field(rank, "rankCallback");

        // Two entries fill slots 1 and 2 only: the podium reads 甲9.00乙8.00 followed by whatever
        // slot 3 showed before, and no row is added.
        callback.onSuccess("coin/rankList.do", rankReply("{status:'1',info:[{no:1,nickname:'甲',coin:'9.00'},"
                + "{no:2,nickname:'乙',coin:'8.00'}]}"), null);
        assertEquals("甲9.00乙8.00" + third, podium(rank));
        assertEquals("the podium's users are not listed", rows, list.getCount());

        // A reply with status '0' shows its msg as a toast and changes neither the podium nor the
        // list.
        callback.onSuccess("coin/rankList.do", rankReply("{status:'0',msg:'排行榜维护中'}"), null);
        assertEquals("排行榜维护中", lastToast());
        assertEquals("甲9.00乙8.00" + third, podium(rank));
        assertEquals(rows, list.getCount());
    }

    @Test
    public void dynamicsButtonListsTheServersDynamics() throws Exception {
        // A fresh phone number logs in, so the newest dynamic is this user joining.
        String phone = logInByPhone();
        DongTaiActivity page = openFromHome("动态", DongTaiActivity.class);
        JsonArray dynamics = post("coin/dynamicList.do", "").getAsJsonArray("info");
        ListView list = page.findViewById(R.id.listView);
        waitFor("the dynamics", () -> list.getCount() == dynamics.size());
        View row = list.getAdapter().getView(0, null, list);
        // The default nickname is 用户 plus the phone from index 7 on: 13800138000 gives 用户8000.
        String name = "用户" + phone.substring(7);
        assertEquals(name, text(row, R.id.tv_name));
        assertEquals(name + " 加入了星星收集", text(row, R.id.tv_title));
        // The time is shown exactly as the server sends fAddtime.
        assertEquals(value(dynamics, 0, "fAddtime"), text(row, R.id.tv_time));
        waitFor("the avatar", () -> loaded(row.findViewById(R.id.iv_avatar)));

        click(page, R.id.base_back);
        assertTrue(page.isFinishing());
    }

    @Test
    public void feedbackFromMineReachesTheServerWhichAnswers() throws Exception {
        logInByPhone();
        MainActivity main = launch(MainActivity.class, null);
        click(main, R.id.wodeRb);
        click(main, R.id.ll_fankui);
        FanKuiActivity page = launchStarted(main, FanKuiActivity.class);
        // With the field empty, submitting gives the toast asking for content.
        click(page, R.id.btn_submit);
        assertEquals("请输入反馈内容", lastToast());
        // A new phone number makes the text unlike any feedback kept earlier, so the last kept
        // entry can be matched to this submission.
        String words = "星星能再多一点吗 " + newPhone();
        ((EditText) page.findViewById(R.id.edt_content)).setText("  " + words + "\n");
        click(page, R.id.btn_submit);
        waitForToast("反馈成功");
        assertTrue(page.isFinishing());
        assertTrue(lastFeedbackKept().contains("content=" + words + ","));

        FanKuiActivity other = launch(FanKuiActivity.class, null);
        click(other, R.id.base_back);
        assertTrue(other.isFinishing());
    }

    /**
     * Waits for the shortcut row to fill and clicks every button whose tag's title matches; the
     * loop does not stop at the first match. Each child must be a CusTagImageView tagged with a
     * ButtonListBean, or the casts throw.
     */
    private <T extends Activity> T openFromHome(String title, Class<T> page) {
        MainActivity main = launch(MainActivity.class, null);
        LinearLayout buttons = main.findViewById(R.id.shouye_button);
        waitFor("the shortcut buttons", () -> buttons.getChildCount() > 0);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            CusTagImageView button = (CusTagImageView) buttons.getChildAt(i);
            if (title.equals(((ShouyeInitResponse.InfoBean.ButtonListBean) button.getCusTag()).getTitle())) {
                button.performClick();
            }
        }
        return launchStarted(main, page);
    }

    /**
     * Place 1, 2 and 3, each as nickname then number, in the order the expected strings are built.
     */
    private static String podium(Activity rank) {
        return text(rank, R.id.tv_nick_1) + text(rank, R.id.tv_num_1) + text(rank, R.id.tv_nick_2)
                + text(rank, R.id.tv_num_2) + text(rank, R.id.tv_nick_3) + text(rank, R.id.tv_num_3);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Whether the view shows what Glide loaded (the layouts' own images are not Glide's). */
    private static boolean loaded(ImageView image) {
        // A view with no drawable counts as not loaded.
        Drawable drawable = image.getDrawable();
        return drawable != null && drawable.getClass().getName().startsWith("com.bumptech.glide");
    }

    private static String value(JsonArray array, int index, String name) {
        // JsonObject.get gives null for a missing name, so getAsString then throws and fails the
        // test.
        return array.get(index).getAsJsonObject().get(name).getAsString();
    }

    private static RankResponse rankReply(String json) {
        // Gson parses leniently, so the crafted replies can use single quotes and unquoted names.
        return new Gson().fromJson(json, RankResponse.class);
    }

    /** A private field: the page's reply handler (called as the HTTP layer calls it), the stand-in's state. */
    private static Object field(Object owner, String name) throws Exception {
        // A Class means a static field, read with a null owner; for any other object only its own
        // class is searched, since getDeclaredField skips superclasses.
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner instanceof Class ? null : owner);
    }

    /** A new user, made through the server's API, who collected every star it was handed. */
    private static void userWithCoins() throws Exception {
        String phone = newPhone();
        // The steps must run in this order: the code is sent, then read back through smsCode for
        // the login, and that login's token fetches the star list; posting every star's id as
        // collected gives the user coins.
        post("coin/sendCodeByLogin.do", "phone=" + phone);
        String token = post("coin/codeLogin.do", "phone=" + phone + "&code=" + smsCode(phone)).get("token").getAsString();
        for (JsonElement star : post("coin/index.do", "token=" + token).getAsJsonObject("info").getAsJsonArray("coinList")) {
            post("coin/updateCoin.do", "token=" + token + "&refId=" + star.getAsJsonObject().get("id").getAsString());
        }
    }

    private static JsonObject post(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(AppConfig.SERVER + path).openConnection();
        // doOutput makes the request a POST with the form as its body; the form is not
        // URL-encoded, so values must need no escaping.
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // A reply with an error status makes getInputStream throw and fails the test; the body
        // must be a JSON object.
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** The last feedback the server stand-in keeps (it has no page that shows it). */
    private static String lastFeedbackKept() throws Exception {
        // state is a static field of StubServer and feedback a list inside it; the last entry's
        // toString is what the test searches, and an empty list throws.
        List<?> kept = (List<?>) field(field(StubServer.class, "state"), "feedback");
        return kept.get(kept.size() - 1).toString();
    }
}
