/*
 * Runs each request on a shared cached thread pool. It builds and posts the form body, parses the
 * reply text into the caller's BaseModel subclass, and posts the outcome back through a
 * main-looper Handler. Exactly one of onSuccess or onError runs per request, after the optional
 * loading indicator is dismissed. An instance holds only its context and callback, so it can issue
 * several requests, and each completes independently in no fixed order.
 */
package com.pelmeren.bswBase.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pelmeren.bswBase.base.activity.BaseLayoutActivity;
import com.pelmeren.bswBase.config.AppConfig;
import com.pelmeren.bswBase.model.BaseModel;
import com.pelmeren.bswBase.util.GsonUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts form parameters to AppConfig.SERVER + path on a background thread and hands the parsed
 * JSON reply to the callback on the main thread.
 */
public class HttpRequest {

    /**
     * A cached pool creates threads as needed and reuses idle ones, so concurrent requests never
     * queue behind one another.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Applies to connecting and to each read separately, so a slow reply can take longer than 10 s
     * in total.
     */
    private static final int TIMEOUT_MILLIS = 10000;

    /**
     * Used only to decide whose loading indicator to show; the runnables keep that page referenced
     * until the reply is handled.
     */
    private Context context;
    private HttpCallback callback;
    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread called request.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public HttpRequest(Context context, HttpCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Any failure (IO, a status other than 200, a reply that is not the expected JSON) goes to
     * onError. showLoading shows the page's indicator when the context is a BaseLayoutActivity;
     * it is dismissed before the callback runs.
     */
    public void request(final String path, final Map<String, Object> params,
                        final Class<? extends BaseModel> responseClass,
                        final Map<String, String> headers, boolean showLoading) {
        // Decided and shown on the calling thread, which must be the main thread because
        // showLoading creates and shows a dialog.
        final BaseLayoutActivity loadingPage = showLoading && context instanceof BaseLayoutActivity
                ? (BaseLayoutActivity) context : null;
        if (loadingPage != null) {
            loadingPage.showLoading();
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                BaseModel model = null;
                Throwable error = null;
                try {
                    // path is appended to SERVER as it is, so it must not start with a slash, e.g.
                    // "coin/feedback.do".
                    String reply = post(AppConfig.SERVER + path, params, headers);
                    model = GsonUtils.fromJson(reply, responseClass);
                    // A null parse result is turned into an error, so onSuccess never receives a
                    // null model.
                    if (model == null) {
                        error = new IOException("Empty reply from " + path);
                    }
                } catch (Exception e) {
                    // Catching Exception routes parse failures as well as IO failures to onError.
                    error = e;
                }
                // Copied into finals so the main-thread runnable can capture them.
                final BaseModel result = model;
                final Throwable failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissing before the callback means a callback that shows the indicator
                        // again is not undone straight away.
                        if (loadingPage != null) {
                            loadingPage.dismissLoading();
                        }
                        if (failure != null) {
                            callback.onError(path, failure, params);
                        } else {
                            callback.onSuccess(path, result, params);
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends the parameters form-urlencoded in UTF-8, each value as String.valueOf, and returns the
     * reply body.
     */
    private static String post(String url, Map<String, Object> params, Map<String, String> headers) throws IOException {
        // Keys and values are URL-encoded so that &, = and spaces inside a value cannot split the
        // form. For example, the value "x y&z" becomes "x+y%26z".
        StringBuilder form = new StringBuilder();
        // A null map sends an empty body.
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // The separator goes only between pairs; pair order follows the map's iteration
                // order.
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        }
        byte[] body = form.toString().getBytes("UTF-8");

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setDoOutput(true);
            // Set before the caller's headers, so a caller header with the same name replaces it.
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // The body must be written before getResponseCode, which completes the request and
            // reads the reply.
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();

            int code = connection.getResponseCode();
            // Any status other than 200, including other 2xx codes, is treated as a failure.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // Reads in 4 KB chunks until end of stream and decodes only once at the end, so UTF-8
            // characters split across chunks stay intact.
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            // Runs on every path out of the try, including the non-200 throw.
            connection.disconnect();
        }
    }

    /**
     * Both methods run on the main thread; params is the map given to request().
     */
    public interface HttpCallback {
        /**
         * model is an instance of the responseClass passed to request, so receivers cast it to
         * that class.
         */
        void onSuccess(String path, BaseModel model, Map params);

        void onError(String path, Throwable throwable, Map params);
    }
}
