// Stand-in for the JsBridge WebView bridge library (no registry serves it): the default handler,
// for page calls whose name has no handler of its own.
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("DefaultHandler response data");
        }
    }
}
