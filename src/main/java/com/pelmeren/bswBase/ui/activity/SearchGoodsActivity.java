/*
 * Searches goods by keyword and shows the results in a pull-to-refresh grid that pages forward on
 * load-more. The search button and pull-to-refresh both reset page to 0 and set isRefresh,
 * load-more increments page, and each path calls requestGoods. goodsCallback then clears or
 * appends to the goods list that the adapter displays, and tells the refresh layout to finish.
 * Tapping a grid item opens its detail page in WebActivity. Page and keyword are shared fields, so
 * each reply is handled against whatever page value is current when it arrives.
 */
package com.pelmeren.bswBase.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.pelmeren.bswBase.adapter.GoodsCornerAdapter;
import com.pelmeren.bswBase.base.activity.BaseLayoutActivity;
import com.pelmeren.bswBase.bean.MallGoodsListResponse;
import com.pelmeren.bswBase.bean.MallIndexGoodsBean;
import com.pelmeren.bswBase.config.AppConfig;
import com.pelmeren.bswBase.http.HttpRequest;
import com.pelmeren.bswBase.model.BaseModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dalvatro.xingyun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keyword search over goods shown in a grid. The search button, onRefresh and onLoadMore all go
 * through requestGoods, which reads page and keyword from the fields below.
 */
public class SearchGoodsActivity extends BaseLayoutActivity implements OnRefreshListener, OnLoadMoreListener {


    private SmartRefreshLayout refreshLayout;
    private GridView gridView;
    private ImageView backButton;
    private EditText keyEdit;
    private ImageView searchButton;
    private GoodsCornerAdapter goodsAdapter;
    /**
     * This is the same list object goodsAdapter is built on in initView, and it is handed to the
     * adapter again after every append.
     */
    private List<MallIndexGoodsBean> goods = new ArrayList<>();
    /**
     * Zero-based page index sent to the server; 0 selects the refresh branch in goodsCallback, and
     * any higher value selects the load-more branch.
     */
    private int page = 0;
    /**
     * Starts false and is set true by both search and pull-to-refresh; no shown code sets it back.
     */
    private boolean isRefresh = false;
    /**
     * Set only by the search button, so a pull-to-refresh before any search sends the empty string
     * as the name.
     */
    private String keyword = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        initTitle("动态", true);
        // The base title bar is set up and then hidden; the layout carries its own back and search
        // icons.
        hideTitleBar();
        refreshLayout = findView(R.id.refreshLayout);
        gridView = findView(R.id.gridView);
        backButton = findView(R.id.iv_back);
        keyEdit = findView(R.id.edt_key);
        searchButton = findView(R.id.iv_search);
        // Both listeners are this activity, so pull and load-more gestures land in onRefresh and
        // onLoadMore.
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        goodsAdapter = new GoodsCornerAdapter(this,goods,R.layout.item_shop_goods);
        gridView.setAdapter(goodsAdapter);
    }

    @Override
    protected void initListener() {
        setClickListeners(R.id.iv_back,R.id.iv_search);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail URL is goodsDetailUrl with the goods id appended, e.g. id 17 gives
                // goodsDetailUrl followed by 17.
                MallIndexGoodsBean bean = goodsAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("url", AppConfig.goodsDetailUrl +bean.getGoodsId());
                bundle.putString("title","详情");
                startPage(WebActivity.class,bundle);
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_search:
                // An empty box stops here with a toast and sends no request; otherwise the search
                // restarts at page 0, and the reply replaces the grid contents.
                keyword = keyEdit.getText().toString();
                if (TextUtils.isEmpty(keyword)){
                    showToast("请输入搜索内容");
                    return;
                }
                showLoading();
                page = 0;
                isRefresh = true;
                requestGoods();
                break;
        }
    }

    HttpRequest.HttpCallback goodsCallback = new HttpRequest.HttpCallback(){
        @Override
        public void onSuccess(String url, BaseModel model, Map params) {
            // Loading is dismissed for every reply, including replies to pull or load-more, where
            // showLoading was never called.
            dismissLoading();
            switch (url){
                case "coin/goodsList.do":
                    MallGoodsListResponse response  = (MallGoodsListResponse) model;
                    // A null reply or one without info adds nothing. The layout is still told:
                    // finishRefresh for page 0, finishLoadMore for later pages, whose page is asked
                    // for again next.
                    if (response == null || response.getInfo() == null){
                        if (page == 0){
                            refreshLayout.finishRefresh();
                        }else {
                            page--;
                            refreshLayout.finishLoadMore();
                        }
                        return;
                    }
                    List<MallIndexGoodsBean> goodsBeans = response.getInfo().getListItems();
                    // Page 0 with isRefresh clears the list; later pages append. For a later page,
                    // finishLoadMoreWithNoMoreData replaces finishLoadMore when the server total
                    // equals the count held before appending, e.g. total 40 with 40 already shown.
                    if (page == 0){
                        if (isRefresh){
                            goods.clear();
                            refreshLayout.finishRefresh();
                        }
                    }else {
                        if (response.getInfo().getTotalCount() == goods.size()){
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }else {
                            refreshLayout.finishLoadMore();
                        }
                    }
                    goods.addAll(goodsBeans);
                    goodsAdapter.setItems(goods);
                    break;
            }
        }

        @Override
        public void onError(String url, Throwable exception, Map params) {
            dismissLoading();
            if (page == 0){
                refreshLayout.finishRefresh();
            }else {
                // The failed page is asked for again on the next load-more.
                page--;
                refreshLayout.finishLoadMore();
            }
        }
    };

    private void requestGoods(){
        // A new HttpRequest is built for each call, and all of them share goodsCallback.
        HttpRequest request = new HttpRequest(context, goodsCallback);
        Map<String,Object> map = new HashMap<>();
        map.put("page",page);
        map.put("name",keyword);
        map.put("key","YOUR_API_KEY");
        // The token is added only when AppConfig.token is non-empty; otherwise the request goes
        // out without it.
        if (!TextUtils.isEmpty(AppConfig.token)){
            map.put("token",AppConfig.token);
        }
        request.request("coin/goodsList.do",map, MallGoodsListResponse.class,null,true);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // This is the same reset as the search button, but it neither shows loading nor re-reads
        // the text box, so the last searched keyword is reused.
        page = 0;
        isRefresh = true;
        requestGoods();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Moves to the next page, and the reply is appended; a failure steps it back.
        page++;
        requestGoods();
    }
}
