// Stand-in for the app's HTTP API server, run on this machine: the JDK's HttpServer on 127.0.0.1 serving the
// coin/*.do API (StubState), the web pages the app's URLs name, one placeholder image and the SMS inbox for tests.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class StubServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final Map<Integer, HttpServer> SERVERS = new HashMap<>();
    private static StubState state;
    private static byte[] png;

    private StubServer() {
    }

    /** Starts the server on 127.0.0.1:port unless it already listens there (in this or another class loader). */
    public static synchronized int ensureStarted(int port) {
        if (SERVERS.containsKey(port)) {
            return port;
        }
        try {
            if (state == null) {
                state = new StubState(loadData());
                png = placeholderPng();
            }
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", StubServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            // The dispatcher thread takes its daemon flag from the thread that starts it.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            SERVERS.put(port, server);
        } catch (BindException e) {
            return port;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return port;
    }

    public static void main(String[] args) throws InterruptedException {
        int port = ensureStarted(args.length > 0 ? Integer.parseInt(args[0]) : 18099);
        System.out.println("stub server on http://127.0.0.1:" + port + "/");
        new CountDownLatch(1).await();
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = params(ex);
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
            if (path.startsWith("/coin/") && path.endsWith(".do")) {
                JsonObject reply;
                synchronized (state) {
                    reply = state.call(path.substring(6, path.length() - 3), p, base);
                }
                send(ex, 200, "application/json;charset=utf-8", GSON.toJson(reply));
            } else if (path.equals("/img/placeholder.png")) {
                ex.getResponseHeaders().set("Content-Type", "image/png");
                ex.sendResponseHeaders(200, png.length);
                ex.getResponseBody().write(png);
            } else if (path.equals("/stub/sms")) {
                String code;
                synchronized (state) {
                    code = state.lastSms(p.get("phone"));
                }
                send(ex, code == null ? 404 : 200, "text/plain; charset=utf-8", code == null ? "no code" : code);
            } else if (path.startsWith("/h5/") && path.endsWith(".html")) {
                String html;
                synchronized (state) {
                    html = page(path.substring(4, path.length() - 5), p);
                }
                send(ex, html.contains("<title>404</title>") ? 404 : 200, "text/html; charset=utf-8", html);
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private static String page(String name, Map<String, String> p) {
        JsonObject data = state.data();
        StubState.User user = state.user(p.get("token"));
        StringBuilder body = new StringBuilder();
        String title;
        switch (name) {
            case "discover": {
                title = "发现";
                body.append("<ul>");
                link(body, "wallet.html", "我的钱包");
                link(body, "orders.html", "我的订单");
                link(body, "inviteFriend.html", "邀请好友");
                link(body, "messages.html", "消息中心");
                link(body, "invite.html?type=0", "直接邀请");
                for (JsonElement e : data.getAsJsonArray("buttons")) {
                    JsonObject b = e.getAsJsonObject();
                    link(body, b.get("page").getAsString() + ".html", b.get("title").getAsString());
                }
                body.append("</ul>");
                break;
            }
            case "invite": {
                title = "1".equals(p.get("type")) ? "间接邀请" : "直接邀请";
                if (p.get("code") != null) {
                    title = "邀请";
                    body.append("<p>邀请码：").append(esc(p.get("code"))).append("</p>");
                }
                if (user != null) {
                    body.append("<p>").append(title).append("人数：")
                            .append("1".equals(p.get("type")) ? user.indirectNum : user.directNum).append("</p>");
                }
                body.append("<p>邀请好友一起收集星星。</p>")
                        .append("<button id=\"share\" onclick=\"share()\">分享给好友</button>")
                        .append("<script>function share() { window.location.href = \"yy://shareToFriends?data=\"")
                        .append(" + encodeURIComponent(\"{}\"); }</script>");
                break;
            }
            case "goods": {
                JsonObject g = state.goods(p.get("id"));
                if (g == null) {
                    return html("404", "<p>商品不存在</p>");
                }
                title = g.get("name").getAsString();
                body.append("<p class=\"price\">￥").append(g.get("price").getAsString())
                        .append(" <s>￥").append(g.get("marketPrice").getAsString()).append("</s></p>")
                        .append("<p>").append(esc(g.get("description").getAsString())).append("</p>")
                        .append("<p>库存 ").append(g.get("stock").getAsInt())
                        .append(" · 已售 ").append(g.get("salesCnt").getAsInt()).append("</p>");
                break;
            }
            default: {
                JsonObject pages = data.getAsJsonObject("pages");
                if (!pages.has(name)) {
                    return html("404", "<p>页面不存在</p>");
                }
                title = pages.getAsJsonObject(name).get("title").getAsString();
                body.append("<p>").append(esc(pages.getAsJsonObject(name).get("text").getAsString())).append("</p>");
                if (user != null) {
                    body.append("<p>").append(esc(user.nickname)).append("：余额 ").append(StubState.money(user.balance))
                            .append(" 元，星币 ").append(StubState.money(user.starcoin)).append("</p>");
                }
            }
        }
        return html(title, body.toString());
    }

    private static void link(StringBuilder body, String href, String text) {
        body.append("<li><a href=\"/h5/").append(href).append("\">").append(esc(text)).append("</a></li>");
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The query string's and the form body's parameters (the body wins). */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        return p;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            if (!key.isEmpty()) {
                into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private static JsonObject loadData() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/data.json")) {
            if (in == null) {
                throw new IOException("/stubserver/data.json is not on the class path");
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static byte[] placeholderPng() throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 48; x++) {
                image.setRGB(x, y, 0x4A90E2);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
