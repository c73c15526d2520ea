/*
 * Ranking screen that requests coin/rankList.do from loadData and splits the result. The first
 * three entries fill three fixed slots of avatar, nickname and coin, and the rest go to a ListView
 * through RankAdapter. rankList is the list the adapter was built with and also the one passed to
 * setItems, and the response callback appends to it. The back arrow finishes the screen.
 */
package com.pelmeren.bswBase.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmeren.bswBase.base.activity.BaseLayoutActivity;
import com.pelmeren.bswBase.bean.RankBean;
import com.pelmeren.bswBase.bean.RankResponse;
import com.pelmeren.bswBase.http.HttpRequest;
import com.pelmeren.bswBase.model.BaseModel;
import com.pelmeren.bswBase.util.ImageLoader;
import com.pelmeren.bswBase.adapter.RankAdapter;
import com.pelmeren.bswBase.widget.CornerImageView;
import com.gyf.immersionbar.ImmersionBar;
import com.dalvatro.xingyun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaiHangActivity extends BaseLayoutActivity {

    private CornerImageView avatar1, avatar2, avatar3;
    private TextView nick1, nick2, nick3;
    private TextView num1, num2, num3;
    private ListView listView;
    private RankAdapter adapter;

    /**
     * Backing list shared with RankAdapter; it only receives entries from fourth place on, and
     * each successful response adds to it.
     */
    private List<RankBean> rankList = new ArrayList<>();

    /**
     * A field initializer, so the callback exists from construction, before loadData sends the
     * request.
     */
    HttpRequest.HttpCallback rankCallback = new HttpRequest.HttpCallback() {
        @Override
        public void onSuccess(String path, BaseModel baseModel, Map params) {
            switch (path) {
                case "coin/rankList.do": {
                    RankResponse rankResponse = (RankResponse) baseModel;
                    // "0" is a failure whose msg is shown; any other status is processed as data.
                    if(rankResponse.getStatus().equals("0")) {
                        showToast(rankResponse.getMsg());
                    }else {
                        List<RankBean> list = rankResponse.getInfo();
                        // Each slot is guarded by the size: with two entries, slots 1 and 2 are
                        // filled, slot 3 keeps its layout content and the list gets nothing.
                        if(list.size() > 0) {
                            ImageLoader.load(PaiHangActivity.this,
                                    list.get(0).getHeadimg(),
                                    avatar1);
                            nick1.setText(list.get(0).getNickname());
                            num1.setText(list.get(0).getCoin());
                        }
                        if(list.size() > 1) {
                            ImageLoader.load(PaiHangActivity.this,
                                    list.get(1).getHeadimg(),
                                    avatar2);
                            nick2.setText(list.get(1).getNickname());
                            num2.setText(list.get(1).getCoin());
                        }
                        if(list.size() > 2) {
                            ImageLoader.load(PaiHangActivity.this,
                                    list.get(2).getHeadimg(),
                                    avatar3);
                            nick3.setText(list.get(2).getNickname());
                            num3.setText(list.get(2).getCoin());
                        }
                        List<RankBean> subList = new ArrayList<>();
                        // With five entries, subList(3, 5) holds the fourth and fifth; with three
                        // or fewer, the empty list adds nothing, and addAll copies the elements
                        // into rankList.
                        if(list.size() > 3) subList = list.subList(3, list.size());
                        rankList.addAll(subList);
                        adapter.setItems(rankList);
                    }
                    break;
                }
            }
        }

        @Override
        public void onError(String path, Throwable throwable, Map params) {
            // Failures are only logged, and the slots and list keep whatever they showed.
            Log.e("", "");
        }
    };



    private void requestRankList() {
        HttpRequest httpRequest = new HttpRequest(activity, rankCallback);
        Map<String, Object> params = new HashMap<>();
        params.put("key", "YOUR_API_KEY");
        httpRequest.request("coin/rankList.do", params, RankResponse.class, null, true);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void readArguments(Bundle arguments) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_paihang;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .reset()
                .init();
        initTitle("排行", true);
        avatar1 = findView(R.id.iv_avatar_1);
        avatar2 = findView(R.id.iv_avatar_2);
        avatar3 = findView(R.id.iv_avatar_3);
        avatar1.setType(1);
        avatar2.setType(1);
        avatar3.setType(1);
        nick1 = findView(R.id.tv_nick_1);
        nick2 = findView(R.id.tv_nick_2);
        nick3 = findView(R.id.tv_nick_3);
        num1 = findView(R.id.tv_num_1);
        num2 = findView(R.id.tv_num_2);
        num3 = findView(R.id.tv_num_3);
        listView = findView(R.id.listView);
        // The adapter is built over the still-empty rankList, which the callback fills later.
        adapter = new RankAdapter(this, rankList, R.layout.item_rank);
        listView.setAdapter(adapter);
        setClickListeners(R.id.iv_back);
    }

    @Override
    protected void loadData() {
        // The only request this screen makes.
        requestRankList();
    }

    @Override
    protected void setListeners() {
    }
}
