// Stand-in for the JsBridge WebView bridge library (no registry serves it): answer to the page.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
