/*
 * JavaScript-bridge web view that reports page titles, load errors and back-navigation state to a
 * LoadFinishListener. Its own page and chrome clients are installed in initSettings. After a page
 * finishes or receives a title, they tell the listener whether the view can go back, then sort the
 * title into an error or a normal title. JavaScript alerts appear as an AlertView with two
 * buttons. The overridden client setters keep the fields in step, so the getters return whichever
 * client was installed last.
 */
package com.pelmeren.bswBase.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

public class ZWebView extends BridgeWebView {
    public interface LoadFinishListener {
        /**
         * @param title title为成功获取到的网页标题，也可用与加载失败的判断
         */
        void onTitleReceived(String title);

        void onLoadError();

        void onCanGoBackChanged(boolean canGoBack);
    }

    private Context context;
    private WebViewClient pageClient;
    private WebChromeClient chromeClient;
    /**
     * Both clients use this field with no null check, so it has to be set through
     * setWebViewLoadFinish before any page loads.
     */
    private LoadFinishListener loadFinishListener;

    public ZWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initSettings();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initSettings() {
        // Both clients are built here and installed through the overridden setters below, which
        // also store them in the fields.
        this.pageClient = new PageWebViewClient(this);
        this.chromeClient = new AlertWebChromeClient();

        this.setWebViewClient(pageClient);
        this.setWebChromeClient(chromeClient);

        WebSettings webSettings = this.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存
        this.setHorizontalScrollBarEnabled(false);// 水平不显示
        this.setHorizontalScrollbarOverlay(true);
        this.setScrollBarStyle(SCROLLBARS_OUTSIDE_OVERLAY);// 滚动条风格

        // 开启DOM storage API 功能
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // 设置数据库路径
        webSettings.setDatabasePath(context.getDir("database", Context.MODE_PRIVATE).getPath());

        // Below KitKat (API 19) the database path is replaced by the package's databases directory.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webSettings.setDatabasePath("/data/data/" + this.getContext().getPackageName() + "/databases/");
        }
    }

    @Override
    public WebChromeClient getWebChromeClient() {
        return chromeClient;
    }

    @Override
    public WebViewClient getWebViewClient() {
        return pageClient;
    }

    public LoadFinishListener getWebViewLoadFinish() {
        return loadFinishListener;
    }

    @Override
    public void setWebChromeClient(WebChromeClient chromeClient) {
        super.setWebChromeClient(chromeClient);
        this.chromeClient = chromeClient;
    }

    @Override
    public void setWebViewClient(WebViewClient pageClient) {
        super.setWebViewClient(pageClient);
        this.pageClient = pageClient;
    }

    public void setWebViewLoadFinish(LoadFinishListener webViewLoadFinish) {
        this.loadFinishListener = webViewLoadFinish;
    }

    public class AlertWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult jsResult) {
            final JsResult result = jsResult;
            new AlertView("提示", message, null,
                    new String[]{"取消", "确定"}, null,
                    view.getContext(), AlertView.Style.Alert,
                    new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object object, int position) {
                            // Position 1 is the second, confirming button; the first button or any
                            // other position cancels the alert.
                            if (position == 1) {
                                result.confirm();
                            } else {
                                result.cancel();
                            }
                        }
                    })
                    .show();
            // Returning true tells the WebView that this alert is handled here, so it shows no
            // dialog of its own and waits for confirm or cancel.
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The back state is reported before the title check, so the listener gets it on error
            // pages too.
            loadFinishListener.onCanGoBackChanged(canGoBack());

            // The check ignores case. A title such as "404 Not Found" or "Server Error" goes to
            // onLoadError, and any other title, including an empty one, goes to onTitleReceived.
            if (title.toLowerCase().contains("error") || title.toLowerCase().contains("网页无法打开") || title.toLowerCase().contains("404"))
                loadFinishListener.onLoadError();
            else
                loadFinishListener.onTitleReceived(title);
        }
    }

    public class PageWebViewClient extends BridgeWebViewClient {

        public PageWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Bridge URLs go to the bridge client. Any other URL without "tel:" is loaded into this
            // view once, here; tel: links are left to the WebView.
            boolean handled = super.shouldOverrideUrlLoading(view, url);
            if (!handled && url.indexOf("tel:") < 0) {
                view.loadUrl(url);
                return true;
            }
            return handled;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The same title check runs again when the page finishes, so one page can reach the
            // listener twice, once from each client.
            loadFinishListener.onCanGoBackChanged(canGoBack());

            if (view.getTitle().toLowerCase().contains("error") || view.getTitle().toLowerCase().contains("网页无法打开")
                    || view.getTitle().toLowerCase().contains("404"))
                loadFinishListener.onLoadError();
            else
                loadFinishListener.onTitleReceived(view.getTitle());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
