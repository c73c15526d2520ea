/*
 * Home screen that hosts four tab fragments in R.id.content_fragment, switched by clicks on four
 * radio buttons. Each tab click resets ImmersionBar and applies that tab's status-bar style before
 * showFragment. Back presses send the task to the background, and each onResume restores
 * AppConfig's token from the login JSON that LoginWithPhoneActivity stores.
 */
package com.pelmeren.bswBase.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmeren.bswBase.base.activity.BaseFragmentActivity;
import com.pelmeren.bswBase.base.fragment.BaseFragment;
import com.pelmeren.bswBase.bean.LoginResponse;
import com.pelmeren.bswBase.config.AppConfig;
import com.pelmeren.bswBase.util.GsonUtils;
import com.pelmeren.bswBase.util.PreferenceUtils;
import com.pelmeren.bswBase.ui.fragment.FaxianFragment;
import com.pelmeren.bswBase.ui.fragment.ShangchengFragment;
import com.pelmeren.bswBase.ui.fragment.ShouyeFragment;
import com.pelmeren.bswBase.ui.fragment.WodeFragment;
import com.gyf.immersionbar.ImmersionBar;
import com.dalvatro.xingyun.R;

/**
 * APP 首页
 */

public class MainActivity extends BaseFragmentActivity {


    /**
     * Filled by ButterKnife.bind in onCreate through MainActivity_ViewBinding, and set back to
     * null by its unbind.
     */
    @BindView(R.id.shouyeRb) RadioButton shouyeButton;
    @BindView(R.id.faxianRb) RadioButton faxianButton;
    @BindView(R.id.shangchengRb) RadioButton shangchengButton;
    @BindView(R.id.wodeRb) RadioButton wodeButton;
    BaseFragment shouyeFragment;
    BaseFragment faxianFragment;
    BaseFragment shangchengFragment;
    BaseFragment wodeFragment;

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void readArguments(Bundle bundle) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // Each fragment is created once and kept in a field, so tab switches reuse the same
        // instances.
        shouyeFragment = new ShouyeFragment();
        shangchengFragment = new ShangchengFragment();
        faxianFragment = new FaxianFragment();
        wodeFragment = new WodeFragment();

        // All four are handed over together; showFragment on a tab click then decides which one is
        // visible.
        addFragments(R.id.content_fragment, shouyeFragment, shangchengFragment, faxianFragment, wodeFragment);
        setClickListeners(R.id.shouyeRb, R.id.wodeRb, R.id.shangchengRb, R.id.faxianRb);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.shouyeRb:
                // reset() first clears the previous tab's settings, so for example the
                // colorPrimary bar from faxian does not carry over; fitsSystemWindows(false) drops
                // the padding below the status bar for this tab.
                ImmersionBar.with(this)
                        .reset()
                        .fitsSystemWindows(false)
                        .init();
                showFragment(shouyeFragment);
                break;
            case R.id.faxianRb:
                // Faxian and shangcheng share one style: a primary-colored status bar, dark status
                // icons and content padded below the bar.
                ImmersionBar.with(this)
                        .reset()
                        .statusBarColor(R.color.colorPrimary)
                        .statusBarDarkFont(true, 0.2f)
                        .fitsSystemWindows(true)
                        .init();
                showFragment(faxianFragment);
                break;
            case R.id.shangchengRb:
                ImmersionBar.with(this)
                        .reset()
                        .statusBarColor(R.color.colorPrimary)
                        .statusBarDarkFont(true, 0.2f)
                        .fitsSystemWindows(true)
                        .init();
                showFragment(shangchengFragment);
                break;
            case R.id.wodeRb:
                ImmersionBar.with(this)
                        .reset()
                        .fitsSystemWindows(false)
                        .init();
                showFragment(wodeFragment);
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // The task goes to the background with the activity and its fragments still alive, instead
        // of the activity finishing.
        moveTaskToBack(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, because the views it looks up must already exist.
        ButterKnife.bind(this);
        ImmersionBar.with(this)
                .reset()
                .init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 恢复已保存用户的 token
        String user = PreferenceUtils
                .getInstance(this)
                .getString(AppConfig.KEY_LOGIN_INFO);
        // Empty or absent login info leaves AppConfig.token as it is; otherwise the token from the
        // saved JSON overwrites it on every resume.
        if(!TextUtils.isEmpty(user)) {
            LoginResponse loginResponse = GsonUtils.fromJson(user, LoginResponse.class);
            AppConfig.setToken(loginResponse.getToken());

        }
    }
}
