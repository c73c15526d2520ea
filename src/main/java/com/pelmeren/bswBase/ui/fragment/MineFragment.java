/*
 * Sets a fixed title once the view exists and shows a toast each time the fragment is hidden or
 * shown. It also holds an HTTP callback that only logs the route of a successful response.
 */
package com.pelmeren.bswBase.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.pelmeren.bswBase.base.fragment.BaseFragment;
import com.pelmeren.bswBase.http.HttpRequest;
import com.pelmeren.bswBase.model.BaseModel;
import com.pelmeren.bswBase.util.AppUtils;
import com.dalvatro.xingyun.R;

import java.util.Map;

public class MineFragment extends BaseFragment {

    /**
     * Called when a FragmentTransaction hides or shows this fragment, not on creation. hidden is
     * true when the fragment goes out of view.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            showToast("隐藏了");
        } else {
            showToast("显示了");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle("MineFragment");
        HttpRequest getRequest = new HttpRequest(context, apiCallback);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initViews() {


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
    public void onViewClick(View v) {

    }



    /**
     * On success it logs the route under a fixed tag. Errors are dropped with no feedback to the
     * user.
     */
    private HttpRequest.HttpCallback apiCallback = new HttpRequest.HttpCallback() {
        @Override
        public void onSuccess(String route, BaseModel model, Map requestData) {


            AppUtils.getInstance().log("dadadadad", route);
        }

        @Override
        public void onError(String route, Throwable error, Map requestData) {

        }
    };

}
