/*
 * Shows the discover page: it sets a title with no back button, hides the close button and loads
 * AppConfig.discoverUrl into a WebView with JavaScript on and caching off. Links tapped on that
 * page open inside the same WebView and do not leave the app.
 */
package com.pelmeren.bswBase.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelmeren.bswBase.base.fragment.BaseFragment;
import com.pelmeren.bswBase.config.AppConfig;
import com.dalvatro.xingyun.R;

public class FaxianFragment extends BaseFragment {

    WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_faxian;
    }

    @Override
    protected void initViews() {

        setTitleWithBack("发现", false);
        hideCloseButton();

        // The WebView is looked up through the host activity, not the fragment's own view, so the
        // id must be reachable in the activity's window when initViews runs.
        webView = activity.findViewById(R.id.webview);
        final WebSettings webSettings = webView.getSettings();
        //启用JavaScript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(false);
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(true);
        // 不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Mixed-content mode exists only from Lollipop on, so older devices keep their WebView
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //允许https页面中加载http图片等被动内容，不加载http脚本
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }


        //加载网路网页
        webView.loadUrl(AppConfig.discoverUrl);

        //点击一个链接后跳转到另一个页面，此时会调用WebViewClient的shouldOverrideUrlLoading方法，
        //在这个方法中由当前WebView加载下一页面，不调用系统浏览器。
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //使用当前的WebView加载页面，覆盖系统浏览器的加载
                view.loadUrl(url);
                // Returning true tells the WebView the URL is handled here, and the loadUrl call
                // above loads it in this same view.
                return true;
            }
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onViewClick(View v) {

    }
}
