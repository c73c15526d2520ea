// Stand-in for the JsBridge WebView bridge library (no registry serves it): a handler the page
// script calls by name.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    /** data: what the page sent; function: answers the page, or null when it asked for no answer. */
    void handler(String data, CallBackFunction function);
}
