/*
 * initView sets the title and binds an adapter over an empty list, and then loadData posts one
 * request with the loading indicator on. The callback dispatches on the request path: it either
 * shows the server message or replaces the adapter's items with the reply's list. Nothing here
 * loads the list again after that first request.
 */
package com.pelmeren.bswBase.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.pelmeren.bswBase.adapter.DynamicAdapter;
import com.pelmeren.bswBase.base.activity.BaseLayoutActivity;
import com.pelmeren.bswBase.bean.DongTaiBean;
import com.pelmeren.bswBase.bean.DongTaiResponse;
import com.pelmeren.bswBase.config.AppConfig;
import com.pelmeren.bswBase.http.HttpRequest;
import com.pelmeren.bswBase.model.BaseModel;
import com.dalvatro.xingyun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Dynamics page: the server's list of dynamics in one ListView.
 */
public class DongTaiActivity extends BaseLayoutActivity {

    private ListView listView;
    private DynamicAdapter adapter;
    /**
     * Starts empty and is handed to the adapter. The reply list goes in through setItems rather
     * than being added to this list.
     */
    private List<DongTaiBean> dongTaiList = new ArrayList<>();

    /**
     * Field initialisers run when the object is constructed, before initData, so the callback
     * exists by the time loadData uses it.
     */
    HttpRequest.HttpCallback dongTaiCallback = new HttpRequest.HttpCallback() {
        @Override
        public void onSuccess(String path, BaseModel baseModel, Map params) {
            // HttpRequest has already dismissed any indicator it showed, so this call finds
            // nothing showing and does nothing.
            dismissLoading();
            // Switching on path lets one callback serve several requests; any other path is
            // ignored.
            switch (path) {
                case "coin/dynamicList.do": {
                    DongTaiResponse dongTaiResponse = (DongTaiResponse) baseModel;
                    // Status "0" means failure and the server message is shown.
                    if (dongTaiResponse.getStatus().equals("0")) {
                        showToast(dongTaiResponse.getMsg());
                    } else {
                        adapter.setItems(dongTaiResponse.getInfo());
                    }
                    break;
                }
            }
        }

        @Override
        public void onError(String path, Throwable throwable, Map params) {
            // Failures are silent, and the list keeps its current items.
            dismissLoading();
        }
    };

    /**
     * The token is added only when one is stored.
     */
    private void requestDongTaiList() {
        // When activity is a BaseLayoutActivity, the true flag below makes HttpRequest show its
        // loading indicator until the reply arrives.
        HttpRequest httpRequest = new HttpRequest(activity, dongTaiCallback);
        Map<String, Object> params = new HashMap<>();
        params.put("key", "YOUR_API_KEY");
        if (!TextUtils.isEmpty(AppConfig.token)) {
            params.put("token", AppConfig.token);
        }
        httpRequest.request("coin/dynamicList.do", params, DongTaiResponse.class, null, true);
    }

    /**
     * Left empty because this page handles no clicks of its own.
     */
    @Override
    protected void onViewClick(View v) {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dongtai;
    }

    @Override
    protected void initView() {
        // Makes the hidden bar visible with a back button that finishes the page.
        initTitle("动态", true);
        listView = findView(R.id.listView);
        adapter = new DynamicAdapter(this, dongTaiList, R.layout.item_dongtai);
        listView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        requestDongTaiList();
    }
}
