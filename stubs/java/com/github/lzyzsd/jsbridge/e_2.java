// Stand-in for the JsBridge WebView bridge library (no registry serves it): the default handler,
// for page calls whose name has no handler of its own.
package com.github.lzyzsd.jsbridge;

public class e_2 implements a_2 {
    @Override
    public void a(String data, d_2 function) {
        if (function != null) {
            function.a("DefaultHandler response data");
        }
    }
}
