// Stand-in for the app's HTTP API server, run on this machine: the in-memory state (users, tokens, SMS codes, stars,
// balances, dynamics, feedback) and the coin/*.do endpoints computed from it. StubServer serves it over HTTP.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Pattern;

final class StubState {

    static final Pattern PHONE = Pattern.compile("^1[0-9]{10}$");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final String SHARE_TITLE = "今日分享分润";

    /** One user; money is kept in cents so sums stay exact. */
    static final class User {
        String ucode, nickname, phone, openid;
        long starcoin, balance;
        int directNum, indirectNum;
        LocalDate bonusDay;
        List<Star> stars = new ArrayList<>();
    }

    record Star(String id, int cents) { }

    record Dynamic(User user, String title, LocalDateTime time) { }

    record Feedback(User user, String content, LocalDateTime time) { }

    private final JsonObject data;
    private final long startedAt = System.currentTimeMillis();
    private final Random random = new SecureRandom();
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> lastSms = new HashMap<>();
    private final Deque<Dynamic> dynamics = new ArrayDeque<>();
    final List<Feedback> feedback = new ArrayList<>();
    private int starCounter, wechatCounter;

    StubState(JsonObject data) {
        this.data = data;
    }

    JsonObject data() {
        return data;
    }

    // ---- helpers shared with the pages ----

    User user(String token) {
        return token == null || token.isEmpty() ? null : tokens.get(token);
    }

    String lastSms(String phone) {
        return lastSms.get(phone);
    }

    JsonObject goods(String id) {
        for (JsonElement g : data.getAsJsonArray("goods")) {
            if (g.getAsJsonObject().get("goodsId").getAsString().equals(id)) {
                return g.getAsJsonObject();
            }
        }
        return null;
    }

    static String money(long cents) {
        return String.format(Locale.ROOT, "%.2f", cents / 100.0);
    }

    static String image(String base) {
        return base + "/img/placeholder.png";
    }

    // ---- the endpoints ----

    JsonObject call(String name, Map<String, String> p, String base) {
        String token = p.get("token");
        User u = user(token);
        switch (name) {
            case "sendCodeByLogin":
            case "sendCode": {
                String phone = p.get("phone");
                if (phone == null || !PHONE.matcher(phone).matches()) {
                    return fail("手机号格式不正确");
                }
                if (name.equals("sendCode") && byPhone(phone) != null) {
                    return fail("该手机号已绑定");
                }
                String code = String.format("%06d", random.nextInt(1_000_000));
                codes.put(phone, code);
                lastSms.put(phone, code);
                System.out.println("SMS to " + phone + ": " + code);
                return ok("发送成功", "验证码已发送");
            }
            case "codeLogin": {
                String phone = p.get("phone");
                if (!takeCode(phone, p.get("code"))) {
                    return fail("验证码错误");
                }
                User found = byPhone(phone);
                if (found == null) {
                    found = newUser("用户" + phone.substring(phone.length() - 4), phone, null);
                }
                return login(found, newToken(found), "登录成功", base);
            }
            case "bindPhone": {
                String phone = p.get("phone");
                if (u == null) {
                    return fail("请先登录");
                }
                if (!takeCode(phone, p.get("code"))) {
                    return fail("验证码错误");
                }
                User owner = byPhone(phone);
                if (owner != null && owner != u) {
                    return fail("该手机号已绑定");
                }
                u.phone = phone;
                addDynamic(u, u.nickname + " 绑定了手机号");
                return login(u, token, "绑定成功", base);
            }
            case "wxAccessToken": {
                String code = p.get("code");
                if (code == null || code.isEmpty()) {
                    return fail("授权失败");
                }
                String openid = "wx-" + code;
                User found = null;
                for (User x : users) {
                    if (openid.equals(x.openid)) {
                        found = x;
                    }
                }
                if (found == null) {
                    found = newUser("微信用户" + (++wechatCounter), null, openid);
                }
                return login(found, newToken(found), "登录成功", base);
            }
            case "getUserInfo":
                return u == null ? fail("请先登录") : login(u, token, "获取成功", base);
            case "index":
                return index(u, token, base);
            case "updateCoin": {
                if (u == null) {
                    return fail("请先登录");
                }
                Star star = null;
                for (Star s : u.stars) {
                    if (s.id().equals(p.get("refId"))) {
                        star = s;
                    }
                }
                if (star == null) {
                    return fail("星星不存在");
                }
                u.stars.remove(star);
                u.starcoin += star.cents();
                addDynamic(u, u.nickname + " 收集了 " + money(star.cents()) + " 星币");
                return ok("领取成功", money(star.cents()));
            }
            case "addAwardWatchVideo": {
                if (u == null) {
                    return fail("请先登录");
                }
                u.stars = newStars();
                addDynamic(u, u.nickname + " 观看激励视频，刷新了星星");
                JsonObject r = ok("领取成功", null);
                r.add("info", stars(u));
                return r;
            }
            case "shareBonus":
                return u == null ? fail("请先登录") : shareBonus(u);
            case "shareInfo": {
                JsonObject info = new JsonObject();
                info.addProperty("url", base + "/h5/invite.html" + (u == null ? "" : "?code=" + u.ucode));
                info.addProperty("title", "一起来收集星星");
                info.addProperty("content", (u == null ? "" : u.nickname + " ") + "邀请你每天收集星星，攒星币换好物");
                return ok("获取成功", info);
            }
            case "mallIndex": {
                JsonObject info = new JsonObject();
                JsonArray ads = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("ads")) {
                    JsonObject a = e.getAsJsonObject();
                    JsonObject ad = new JsonObject();
                    ad.addProperty("id", a.get("id").getAsString());
                    ad.addProperty("goodsId", a.get("goodsId").getAsString());
                    ad.addProperty("imgUrl", image(base));
                    ad.addProperty("url", base + "/h5/goods.html?id=" + a.get("goodsId").getAsString());
                    ads.add(ad);
                }
                info.add("adList", ads);
                info.add("remaiList", goodsRange(data.getAsJsonArray("goods").asList(), 0, 4, base));
                info.add("likeList", goodsRange(data.getAsJsonArray("goods").asList(), 4, 8, base));
                return ok("获取成功", info);
            }
            case "goodsList": {
                String keyword = p.getOrDefault("name", "").trim();
                List<JsonElement> matching = new ArrayList<>();
                for (JsonElement g : data.getAsJsonArray("goods")) {
                    if (g.getAsJsonObject().get("name").getAsString().contains(keyword)) {
                        matching.add(g);
                    }
                }
                int page = Math.max(0, parseInt(p.get("page")));
                JsonObject info = new JsonObject();
                info.add("listItems", goodsRange(matching, page * 10, page * 10 + 10, base));
                info.addProperty("totalCount", matching.size());
                return ok("获取成功", info);
            }
            case "rankList": {
                List<User> ranked = new ArrayList<>();
                for (User x : users) {
                    if (x.starcoin > 0) {
                        ranked.add(x);
                    }
                }
                ranked.sort(Comparator.comparingLong((User x) -> -x.starcoin).thenComparing(x -> x.ucode));
                JsonArray list = new JsonArray();
                for (int i = 0; i < Math.min(20, ranked.size()); i++) {
                    JsonObject r = new JsonObject();
                    r.addProperty("no", i + 1);
                    r.addProperty("headimg", image(base));
                    r.addProperty("nickname", ranked.get(i).nickname);
                    r.addProperty("coin", money(ranked.get(i).starcoin));
                    list.add(r);
                }
                return ok("获取成功", list);
            }
            case "dynamicList": {
                JsonArray list = new JsonArray();
                for (Dynamic d : dynamics) {
                    if (list.size() == 30) {
                        break;
                    }
                    JsonObject o = new JsonObject();
                    o.addProperty("headimg", image(base));
                    o.addProperty("nickname", d.user().nickname);
                    o.addProperty("title", d.title());
                    o.addProperty("fAddtime", d.time().format(TIME));
                    list.add(o);
                }
                return ok("获取成功", list);
            }
            case "feedback": {
                String content = p.get("content");
                if (u == null) {
                    return fail("请先登录");
                }
                if (content == null || content.isBlank()) {
                    return fail("请输入反馈内容");
                }
                feedback.add(new Feedback(u, content.trim(), LocalDateTime.now()));
                System.out.println("feedback from " + u.ucode + ": " + content.trim());
                return ok("反馈成功", "感谢您的反馈");
            }
            default:
                return fail("未知接口");
        }
    }

    private JsonObject index(User u, String token, String base) {
        if (u == null && token != null && !token.isEmpty()) {
            return fail("登录已失效");
        }
        JsonObject info = new JsonObject();
        info.addProperty("myCoin", u == null ? 0 : u.starcoin / 100.0);
        info.addProperty("yunxingbao", "0");
        JsonObject release = data.getAsJsonObject("release");
        JsonObject apv = new JsonObject();
        apv.addProperty("id", release.get("id").getAsString());
        apv.addProperty("title", release.get("title").getAsString());
        apv.addProperty("device", "android");
        apv.addProperty("version", System.getProperty("stubserver.version", release.get("version").getAsString()));
        apv.addProperty("status", 1);
        apv.addProperty("url", base + release.get("url").getAsString());
        info.add("apv", apv);
        JsonObject fenrun = new JsonObject();
        fenrun.addProperty("shareBonusStatus", u != null && bonusDue(u) > 0 ? 1 : 0);
        info.add("fenrunInfo", fenrun);
        JsonArray buttons = new JsonArray();
        List<JsonElement> sorted = new ArrayList<>(data.getAsJsonArray("buttons").asList());
        sorted.sort(Comparator.comparingInt(b -> b.getAsJsonObject().get("seq").getAsInt()));
        for (JsonElement e : sorted) {
            JsonObject b = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", b.get("id").getAsString());
            o.addProperty("title", b.get("title").getAsString());
            o.addProperty("url", base + "/h5/" + b.get("page").getAsString() + ".html");
            o.addProperty("status", 1);
            o.addProperty("imgurl", image(base));
            o.addProperty("twinkle", b.get("twinkle").getAsInt());
            o.addProperty("seq", b.get("seq").getAsInt());
            buttons.add(o);
        }
        info.add("buttonList", buttons);
        JsonArray tips = new JsonArray();
        int n = 0;
        for (JsonElement e : data.getAsJsonArray("tips")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            t.addProperty("addtime", startedAt - 3_600_000L * n++);
            tips.add(t);
        }
        info.add("tipList", tips);
        info.add("coinList", u == null ? new JsonArray() : stars(u));
        return ok("获取成功", info);
    }

    private JsonObject shareBonus(User u) {
        long due = bonusDue(u);
        if (due > 0) {
            u.balance += due;
            u.bonusDay = LocalDate.now();
        }
        JsonObject fenrun = new JsonObject();
        fenrun.addProperty("shareBonus", money(due));
        fenrun.addProperty("shareTitle", SHARE_TITLE);
        fenrun.addProperty("shareBonusStatus", due > 0 ? 1 : 0);
        fenrun.addProperty("shareContent", due > 0 ? "今日分润 " + money(due) + " 元已存入余额" : "今日分润已领取，明天再来");
        JsonObject info = new JsonObject();
        info.add("fenrunInfo", fenrun);
        return ok(due > 0 ? "分润已到账" : "今日已领取", info);
    }

    /** Today's share bonus in cents: 1% of the star coins, once a day; 0 when not due. */
    private long bonusDue(User u) {
        if (LocalDate.now().equals(u.bonusDay)) {
            return 0;
        }
        return Math.round(u.starcoin / 100.0);
    }

    private User newUser(String nickname, String phone, String openid) {
        User u = new User();
        u.ucode = "U" + (100001 + users.size());
        u.nickname = nickname;
        u.phone = phone;
        u.openid = openid;
        u.stars = newStars();
        users.add(u);
        addDynamic(u, nickname + " 加入了星星收集");
        return u;
    }

    private List<Star> newStars() {
        List<Star> list = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            list.add(new Star("s" + (++starCounter), 10 + random.nextInt(90)));
        }
        return list;
    }

    private JsonArray stars(User u) {
        JsonArray list = new JsonArray();
        for (Star s : u.stars) {
            JsonObject o = new JsonObject();
            o.addProperty("id", s.id());
            o.addProperty("coin", money(s.cents()));
            list.add(o);
        }
        return list;
    }

    private JsonArray goodsRange(List<JsonElement> goods, int from, int to, String base) {
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(to, goods.size()); i++) {
            JsonObject g = goods.get(i).getAsJsonObject().deepCopy();
            g.addProperty("thumbnailUrl", image(base));
            g.addProperty("status", 1);
            list.add(g);
        }
        return list;
    }

    private User byPhone(String phone) {
        for (User x : users) {
            if (phone != null && phone.equals(x.phone)) {
                return x;
            }
        }
        return null;
    }

    private boolean takeCode(String phone, String code) {
        if (phone == null || code == null || !code.equals(codes.get(phone))) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    private String newToken(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        return token;
    }

    private void addDynamic(User u, String title) {
        dynamics.addFirst(new Dynamic(u, title, LocalDateTime.now()));
        if (dynamics.size() > 100) {
            dynamics.removeLast();
        }
    }

    private JsonObject login(User u, String token, String msg, String base) {
        JsonObject info = new JsonObject();
        info.addProperty("nickname", u.nickname);
        info.addProperty("headimgurl", image(base));
        info.addProperty("ucode", u.ucode);
        info.addProperty("balance", u.balance / 100.0);
        info.addProperty("starcoin", u.starcoin / 100.0);
        info.addProperty("phone", u.phone);
        info.addProperty("isBind", u.phone == null ? 0 : 1);
        info.addProperty("directNum", u.directNum);
        info.addProperty("indirectNum", u.indirectNum);
        JsonObject r = ok(msg, info);
        r.addProperty("token", token);
        return r;
    }

    private static int parseInt(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject ok(String msg, Object info) {
        JsonObject r = new JsonObject();
        r.addProperty("status", "1");
        r.addProperty("msg", msg);
        if (info instanceof JsonElement) {
            r.add("info", (JsonElement) info);
        } else if (info != null) {
            r.addProperty("info", info.toString());
        }
        return r;
    }

    private static JsonObject fail(String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("status", "0");
        r.addProperty("msg", msg);
        return r;
    }
}
