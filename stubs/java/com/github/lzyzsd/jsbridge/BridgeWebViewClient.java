// Stand-in for the JsBridge WebView bridge library (no registry serves it): the client that hands
// bridge urls (yy://NAME?data=...) to the BridgeWebView and lets the WebView load any other url.
package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Injects no page script on load, unlike the library's client.
 */
public class BridgeWebViewClient extends WebViewClient {
    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return webView.handleBridgeUrl(url);
    }
}
