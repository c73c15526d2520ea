/*
 * Builds the mall page: an ad banner plus hot and liked grids filled from one index request, and a
 * paged goods grid with pull-to-refresh and load-more. Both requests report to the single
 * requestCallback, which branches on the route string, so each route passed to request must match
 * a case there. The page and refreshing fields are shared by the refresh and load-more handlers
 * and the callback. The callback uses them to decide whether to clear or append and which refresh
 * state to finish. Tapping any goods item opens its detail page in WebActivity.
 */
package com.pelmeren.bswBase.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.pelmeren.bswBase.base.fragment.BaseFragment;
import com.pelmeren.bswBase.bean.MallGoodsListResponse;
import com.pelmeren.bswBase.bean.MallIndexAdBean;
import com.pelmeren.bswBase.bean.MallIndexGoodsBean;
import com.pelmeren.bswBase.bean.MallIndexResponse;
import com.pelmeren.bswBase.config.AppConfig;
import com.pelmeren.bswBase.http.HttpRequest;
import com.pelmeren.bswBase.model.BaseModel;
import com.pelmeren.bswBase.ui.activity.SearchGoodsActivity;
import com.pelmeren.bswBase.ui.activity.WebActivity;
import com.pelmeren.bswBase.util.ImageLoader;
import com.pelmeren.bswBase.adapter.GoodsCornerAdapter;
import com.pelmeren.bswBase.adapter.GoodsCornerTipsAdapter;
import com.pelmeren.bswBase.adapter.GoodsPlainAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dalvatro.xingyun.R;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShangchengFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {

    private SmartRefreshLayout refreshLayout;
    private ScrollView scrollView;
    private ImageView searchIcon;
    private MZBannerView banner;
    private GridView hotGrid;
    private GridView likeGrid;
    private GridView goodsGrid;
    private List<MallIndexAdBean> adBeans;
    private GoodsPlainAdapter hotAdapter;
    private GoodsCornerTipsAdapter likeAdapter;
    private GoodsCornerAdapter goodsAdapter;
    private List<MallIndexGoodsBean> hotGoods = new ArrayList<>();
    private List<MallIndexGoodsBean> likeGoods = new ArrayList<>();
    /**
     * Collects every page received. The goods adapter is given this same list after each page, so
     * clearing it empties the grid at the next setItems.
     */
    private List<MallIndexGoodsBean> goods = new ArrayList<>();
    /**
     * Zero-based page index sent with the goods request. Page 0 is the first page, and the
     * callback uses it to choose between refresh and load-more handling.
     */
    private int page = 0;
    /**
     * Set only by onRefresh. While it is true, a page-0 response empties the goods list before
     * appending.
     */
    private boolean refreshing = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shangcheng;
    }

    @Override
    protected void initViews() {

        refreshLayout = findView(R.id.refreshLayout);
        scrollView = findView(R.id.sl_body);

        searchIcon = findView(R.id.iv_search);

        banner = findView(R.id.banner);


        hotGrid = findView(R.id.gv_hot);
        likeGrid = findView(R.id.gv_like);
        goodsGrid = findView(R.id.gv_goods);


        hotAdapter = new GoodsPlainAdapter(getActivity(), hotGoods, R.layout.item_shop_hot);
        hotGrid.setAdapter(hotAdapter);
        likeAdapter = new GoodsCornerTipsAdapter(getActivity(), likeGoods, R.layout.item_shop_like);
        likeGrid.setAdapter(likeAdapter);
        goodsAdapter = new GoodsCornerAdapter(getActivity(), goods, R.layout.item_shop_goods);
        goodsGrid.setAdapter(goodsAdapter);


        //设置刷新控件的各种监听
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);


        // All three grids use the same click logic: the tapped bean's goodsId is appended to
        // goodsDetailUrl and shown in WebActivity under a fixed title.
        hotGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                MallIndexGoodsBean goodsBean = hotAdapter.getItem(position);

                Bundle bundle = new Bundle();
                bundle.putString("url", AppConfig.goodsDetailUrl + goodsBean.getGoodsId());
                bundle.putString("title", "详情");
                startPageWithBundle(WebActivity.class, bundle);
            }
        });

        likeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                MallIndexGoodsBean goodsBean = likeAdapter.getItem(position);

                Bundle bundle = new Bundle();
                bundle.putString("url", AppConfig.goodsDetailUrl + goodsBean.getGoodsId());
                bundle.putString("title", "详情");
                startPageWithBundle(WebActivity.class, bundle);
            }
        });

        goodsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MallIndexGoodsBean goodsBean = goodsAdapter.getItem(position);

                Bundle bundle = new Bundle();
                bundle.putString("url", AppConfig.goodsDetailUrl + goodsBean.getGoodsId());
                bundle.putString("title", "详情");
                startPageWithBundle(WebActivity.class, bundle);
            }
        });


        // The search icon goes through onViewClick together with the title-bar right icon, and
        // both open the search page.
        setClickListeners(R.id.iv_search);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListeners() {
        // Requests the index data. Only the hot list, liked list and banner ads come from this
        // route; loadGoodsList fills the goods grid separately.
        HttpRequest httpRequest = new HttpRequest(activity, requestCallback);

        Map<String, Object> param = new HashMap<>();
        param.put("key", "YOUR_API_KEY");

        // The token is added only when one is held, so a logged-out request carries no token
        // field.
        if (!TextUtils.isEmpty(AppConfig.token)) {
            param.put("token", AppConfig.token);
        }

        httpRequest.request("coin/mallIndex.do",
                param,
                MallIndexResponse.class,
                null,
                true);
    }

    @Override
    protected void loadData() {
        setTitleWithBack("商城", false);
        setRightIcon(R.drawable.biaotisousuo, "搜索");
        loadGoodsList();
    }

    private void loadGoodsList() {
        HttpRequest httpRequest = new HttpRequest(activity, requestCallback);

        Map<String, Object> param = new HashMap<>();
        // The page field is read when the request is sent, so callers must set page first;
        // onRefresh and onLoadMore both do.
        param.put("page", page);
        param.put("key", "YOUR_API_KEY");

        if (!TextUtils.isEmpty(AppConfig.token)) {
            param.put("token", AppConfig.token);
        }

        httpRequest.request("coin/goodsList.do",
                param,
                MallGoodsListResponse.class,
                null,
                true);
    }

    HttpRequest.HttpCallback requestCallback = new HttpRequest.HttpCallback() {
        @Override
        public void onSuccess(String route, BaseModel model, Map requestData) {
            // Routes here must equal the strings passed to request. An unknown route falls through
            // the switch with no effect.
            switch (route) {
                case "coin/mallIndex.do":
                    MallIndexResponse mallIndexResponse = (MallIndexResponse) model;
                    // A missing body or info leaves the grids and banner as they were. No refresh
                    // state is finished here; the goods route does that.
                    if (mallIndexResponse == null || mallIndexResponse.getInfo() == null) {
                        return;
                    }
                    List<MallIndexGoodsBean> remaiList = mallIndexResponse.getInfo().getRemaiList();
                    hotAdapter.setItems(remaiList);

                    List<MallIndexGoodsBean> likeList = mallIndexResponse.getInfo().getLikeList();
                    likeAdapter.setItems(likeList);


                    adBeans = mallIndexResponse.getInfo().getAdList();

                    // The creator returns a new holder on each call, because each BannerViewHolder
                    // keeps its own ImageView field.
                    banner.setPages(adBeans, new MZHolderCreator<BannerViewHolder>() {
                        @Override
                        public BannerViewHolder createViewHolder() {
                            return new BannerViewHolder();
                        }
                    });

                    break;
                case "coin/goodsList.do":
                    MallGoodsListResponse mallGoodsListResponse = (MallGoodsListResponse) model;
                    if (mallGoodsListResponse == null || mallGoodsListResponse.getInfo() == null) {
                        // A missing body ends here without touching the list. The page 0 versus
                        // later-page split follows onError: a later page is asked for again next.
                        if (page == 0) {
                            refreshLayout.finishRefresh();
                        } else {
                            page--;
                            refreshLayout.finishLoadMore();
                        }
                        return;
                    }
                    List<MallIndexGoodsBean> listItems = mallGoodsListResponse.getInfo().getListItems();


                    // On page 0 without a pull-to-refresh, which is the first load, items are
                    // appended without clearing, and goods starts empty.
                    if (page == 0) {
                        if (refreshing) {
                            goods.clear();
                            refreshLayout.finishRefresh();
                        }
                    } else {
                        // The total is compared with the count before this page is appended.
                        // Example: with a total of 30 and 20 held, 10 arrive; 30 != 20, so
                        // load-more stays open and goods reaches 30. The next load-more sees 30 ==
                        // 30 and reports no more data.
                        if (mallGoodsListResponse.getInfo().getTotalCount() == goods.size()) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.finishLoadMore();
                        }

                    }


                    goods.addAll(listItems);
                    // The same goods list is passed again after each append, so the adapter shows
                    // every page received so far.
                    goodsAdapter.setItems(goods);

                    break;
            }

        }

        @Override
        public void onError(String route, Throwable error, Map requestData) {
            // Page 0 without refreshing is the first load, and no refresh state is finished in
            // that case.
            if (page == 0) {
                if (refreshing) {
                    refreshLayout.finishRefresh();
                }
            } else {
                // The failed page is asked for again on the next load-more.
                page--;
                refreshLayout.finishLoadMore();
            }
        }
    };

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            // Handles both the title-bar right icon and the in-page search icon.
            case R.id.base_right_icon1:
            case R.id.iv_search:
                startPage(SearchGoodsActivity.class);
                break;
        }
    }

    /**
     * Page view for the ad banner. createView inflates one ad page and keeps its image view, and
     * onBind loads the ad's image URL into it.
     */
    public static class BannerViewHolder implements MZViewHolder<MallIndexAdBean> {
        private ImageView adImage;

        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.item_mall_ad, null);
            adImage = view.findViewById(R.id.iv_image);
            return view;
        }

        @Override
        public void onBind(Context context, int position, MallIndexAdBean adBean) {
            // 数据绑定
            ImageLoader.load(context, adBean.getImgUrl(), adImage);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Setting page to 0 before the request makes the callback treat the response as a fresh
        // first page. initListeners then reloads the hot, liked and ad data as well.
        page = 0;
        refreshing = true;
        loadGoodsList();

        initListeners();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page advances before the request, so the response is handled as a later page; a
        // failure steps it back.
        page++;
        loadGoodsList();
    }

    /**
     * The banner is paused while the fragment is not resumed and restarted on resume, so it does
     * not rotate in the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        //结束轮播
        banner.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        //开始轮播
        banner.start();
    }

}
