/*
 * Shows a web page in a JS-bridge WebView, with the page URL and title taken from the Bundle given
 * to initBundle. Alipay and QQ chat links are sent to outside apps, while other links go to the
 * bridge client. Pages can call the shareToFriends bridge handler, which fetches share data from
 * the server and shares it to WeChat with the launcher icon as the thumbnail. Back walks the web
 * history before closing, and the error layout is shown on a load error and hidden once a title
 * arrives.
 */
package com.pelmeren.bswBase.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.pelmeren.bswBase.base.activity.BaseLayoutActivity;
import com.pelmeren.bswBase.bean.ShareInfoResponse;
import com.pelmeren.bswBase.config.AppConfig;
import com.pelmeren.bswBase.http.HttpRequest;
import com.pelmeren.bswBase.model.BaseModel;
import com.pelmeren.bswBase.util.WeChatShare;
import com.pelmeren.bswBase.widget.ZWebView;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.dalvatro.xingyun.R;

import java.util.HashMap;
import java.util.Map;

public class WebActivity extends BaseLayoutActivity implements ZWebView.LoadFinishListener {

    private String url;
    private String title;
    private ZWebView webView;
    private LinearLayout errorLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        // With a null Bundle, url and title stay null, and initTitle and loadUrl later receive
        // null.
        if (savedInstanceState != null) {
            url = savedInstanceState.getString("url");
            title = savedInstanceState.getString("title");
        }

    }

    @Override
    protected void initView() {
        initTitle(title, true);
        showBackButton();
        hideRightText();
        hideRightIcon();
        webView = findViewById(R.id.webView);
        errorLayout = findViewById(R.id.webview_error);
        webView.setDefaultHandler(new DefaultHandler());
        // The page is loaded before the cache is cleared and before the load-finish listener and
        // the bridge client are set.
        webView.loadUrl(url);
        webView.clearCache(true);
        webView.setWebViewLoadFinish(this);
        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Alipay links leave the WebView only when some app resolves the alipays scheme;
                // otherwise they fall through to the bridge client below.
                if (url.contains("alipays://platformapi")) {
                    if (isAlipayInstalled(WebActivity.this.activity)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;//返回true表示拦截，不再执行下面代码
                    }
                } else if (url.contains("mqqwpa://im/chat?chat_type=wpa")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;//返回true表示拦截，不再执行下面代码

                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // The page's data is not read and no reply is sent back through function; share does all
        // the work.
        webView.registerHandler("shareToFriends", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                share();
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {

    }

    private void share(){
        HttpRequest request = new HttpRequest(context,shareCallback);
        Map<String,Object> map = new HashMap<>();
        map.put("key","YOUR_API_KEY");
        // The token is sent as AppConfig.token holds it, without the emptiness check used by the
        // goods search.
        map.put("token", AppConfig.token);
        request.request("coin/shareInfo.do",map, ShareInfoResponse.class,null,true);
    }

    HttpRequest.HttpCallback shareCallback =new HttpRequest.HttpCallback(){
        @Override
        public void onSuccess(String url, BaseModel model, Map params) {
            switch (url){
                case "coin/shareInfo.do":
                    ShareInfoResponse response = (ShareInfoResponse) model;
                    // A status of "0" stops here and shows the server's msg instead of sharing.
                    if (response.getStatus().equals("0")){
                        showToast(response.getMsg());
                        return;
                    }
                    if (response.getInfo()== null){
                        showToast("获取分享信息失败");
                        return;
                    }
                    // The launcher icon is decoded again for each share and used as the link's
                    // thumbnail.
                    Bitmap bitmap= BitmapFactory.decodeResource(getResources(),R.mipmap.ic_launcher);
                    WeChatShare.shareWebpage(WebActivity.this, AppConfig.WX_APP_ID,response.getInfo().getUrl(),response.getInfo().getTitle(),response.getInfo().getContent(),bitmap);
                    break;
            }
        }

        @Override
        public void onError(String url, Throwable exception, Map params) {
            // Errors from any other path are ignored.
            switch (url){
                case "coin/shareInfo.do":
                    showToast("获取分享信息失败");
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The base title bar's back button behaves the same way as the system back key.
            case R.id.base_back:
                onBackPressed();
                break;
        }
    }

    public static boolean isAlipayInstalled(Context context) {
        // Alipay counts as present when some activity resolves a VIEW intent on this alipays URI;
        // resolveActivity returns null when none does.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView history, and closes the activity only from the
        // first page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    public void onCanGoBackChanged(boolean canGoBack) {

    }

    @Override
    public void onLoadError() {
        errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTitleReceived(String title) {
        // A title arriving is taken as a successful load, so the error layout that onLoadError
        // made visible is hidden; the title itself is not used.
        errorLayout.setVisibility(View.GONE);
    }
}
