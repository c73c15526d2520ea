// Stand-in for the JsBridge WebView bridge library (no registry serves it): a WebView whose page
// script calls native handlers by loading yy://NAME?data=URLENCODED[&callback=JSFUNCTION]. The
// handler registered under NAME (else the default handler) gets the decoded data; when the page
// named a callback, the handler's answer is passed to that script function as a string.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    private static final String SCHEME = "yy://";
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private BridgeHandler defaultHandler = new DefaultHandler();

    public BridgeWebView(Context context) {
        super(context);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    /** Registers a handler under the name the page script calls. */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    /** Runs a bridge url's handler and returns true; returns false for any other url. */
    boolean handleBridgeUrl(String url) {
        if (url == null || !url.startsWith(SCHEME)) return false;
        String rest = url.substring(SCHEME.length());
        int end = rest.indexOf('?');
        String name = end < 0 ? rest : rest.substring(0, end);
        if (name.endsWith("/")) name = name.substring(0, name.length() - 1);
        Uri uri = Uri.parse(url);
        String data = uri.getQueryParameter("data");
        final String callback = uri.getQueryParameter("callback");
        CallBackFunction function = null;
        if (callback != null && !callback.isEmpty()) {
            function = new CallBackFunction() {
                @Override
                public void onCallBack(final String answer) {
                    final String script = "javascript:" + callback + "(" + JSONObject.quote(answer) + ")";
                    post(new Runnable() {
                        @Override
                        public void run() {
                            loadUrl(script);
                        }
                    });
                }
            };
        }
        BridgeHandler handler = handlers.containsKey(name) ? handlers.get(name) : defaultHandler;
        if (handler != null) handler.handler(data, function);
        return true;
    }
}
