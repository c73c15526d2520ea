/*
 * Drives a home screen that shows the user's coin balance, a scrolling tip line, two columns of
 * server-defined buttons and a field of tappable stars that each carry a coin amount. Data enters
 * through loadHomeData, which waits for the star area's first layout so its size is known, then
 * requests coin/index.do. Every reply from the four endpoints lands in the single
 * responseCallback, which dispatches on the URL. Tapping a star (StarClickListener, then
 * StarAnimationListener) ends in updateCoin, whose reply adds the amount to the shown balance,
 * requests an interaction ad and broadcasts the new balance over EventBus. A reward video ad is
 * kept preloaded in mttRewardVideoAd, and closing it asks the server for a fresh set of stars.
 */
package com.pelmeren.bswBase.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.ScaleAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmeren.bswBase.ads.AdSdkHelper;
import com.pelmeren.bswBase.base.fragment.BaseFragment;
import com.pelmeren.bswBase.bean.AwardWatchVideoResponse;
import com.pelmeren.bswBase.bean.EventMessage;
import com.pelmeren.bswBase.bean.InfoAsStringBean;
import com.pelmeren.bswBase.bean.ShareBonusResponse;
import com.pelmeren.bswBase.bean.ShouyeInitResponse;
import com.pelmeren.bswBase.bean.StarBean;
import com.pelmeren.bswBase.config.AppConfig;
import com.pelmeren.bswBase.model.BaseModel;
import com.pelmeren.bswBase.http.HttpRequest;
import com.pelmeren.bswBase.ui.activity.DongTaiActivity;
import com.pelmeren.bswBase.ui.activity.LoginActivity;
import com.pelmeren.bswBase.ui.activity.LoginWithPhoneActivity;
import com.pelmeren.bswBase.ui.activity.PaiHangActivity;
import com.pelmeren.bswBase.ui.activity.WebActivity;
import com.pelmeren.bswBase.util.AppUtils;
import com.pelmeren.bswBase.util.DensityUtils;
import com.pelmeren.bswBase.util.ImageLoader;
import com.pelmeren.bswBase.util.PreferenceUtils;
import com.pelmeren.bswBase.widget.CusTagImageView;
import com.pelmeren.bswBase.widget.ExpressRewardDialog;
import com.pelmeren.bswBase.widget.RiseNumberTextView;
import com.pelmeren.bswBase.widget.ShareBonusDialog;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dalvatro.xingyun.R;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import listener.OnBtnClickListener;
import update.UpdateAppUtils;

public class ShouyeFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shouye;
    }

    @Override
    protected void initViews() {
        // Registered here and unregistered in onDestroy, so onGetMessage only receives events
        // between those two calls.
        EventBus.getDefault().register(this);
        shouyeButtonLeft = findView(R.id.shouye_button);
        shouyeButtonRight = findView(R.id.shouye_button_right);
        tipTextView = findView(R.id.titleView);
        // A TextView only runs a marquee while selected, so this lets the long joined tip line
        // scroll.
        tipTextView.setSelected(true);
        coinNumberView = findView(R.id.jinbi);
        starLayout = findView(R.id.al_stars);
        ringImage = findView(R.id.iv_tuoyuan);
        setClickListeners(R.id.jinbi, R.id.titleView);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * Filled by initViews; starLayout is also read by StarClickListener and RemoveStarViewTask in
     * this package.
     */
    TextView tipTextView;
    RiseNumberTextView coinNumberView;
    LinearLayout shouyeButtonLeft, shouyeButtonRight;
    AbsoluteLayout starLayout;
    private ImageView ringImage;

    @Override
    protected void loadData() {
        // Set before any request goes out; star views and home buttons are both sized from it, so
        // at a density of 3 it is 150 px.
        buttonSize = DensityUtils.dp2px(getActivity(), 50);
        // Pulses the ring between 90% and 100% of its size around its centre, 3 seconds each way,
        // forever.
        ScaleAnimation sc = new ScaleAnimation(0.9f, 1f, 0.9f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        sc.setDuration(3000);
        sc.setRepeatCount(ScaleAnimation.INFINITE);
        sc.setRepeatMode(ScaleAnimation.REVERSE);
        ringImage.startAnimation(sc);
        // Ads come first, so mTTAdNative exists before any reply can call loadInteractionAd.
        initAds();
        loadHomeData();
    }

    /**
     * Zero until the first layout pass of starLayout; showStars uses them as the bounds for random
     * star positions.
     */
    int starLayoutHeight = 0, starLayoutWidth = 0;

    /**
     * Refreshes the share bonus and the home data; it is also called from onGetMessage. The home
     * request waits for the next layout pass, so the star area's size is known before stars are
     * placed.
     */
    private void loadHomeData() {
        requestShareBonus();

        starLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the listener fires once per loadHomeData call, not on every
                // later layout.
                starLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                starLayoutHeight = starLayout.getHeight();
                starLayoutWidth = starLayout.getWidth();
                //在没有登录的情况下，就只发送key
                HttpRequest httpRequest = new HttpRequest(context, responseCallback);
                Map<String, Object> params = new HashMap<>();
                // Without a token only key, version and deviceType are sent, and the reply's
                // status decides what is shown.
                if (!TextUtils.isEmpty(AppConfig.token)) {
                    params.put("token", AppConfig.token);
                }
                params.put("key", "YOUR_APP_KEY");
                params.put("version", AppUtils.getVersionCode(context));
                params.put("deviceType", "0");
                httpRequest.request("coin/index.do", params, ShouyeInitResponse.class, null, false);
            }
        });
    }

    /**
     * Creates the ad loader for this activity, lets the SDK ask for its permissions, and starts
     * preloading a reward video with orientation 1.
     */
    private void initAds() {
        mTTAdNative = AdSdkHelper.getAdManager().createAdNative(getActivity());
        AdSdkHelper.getAdManager().requestPermissionIfNecessary(getActivity());
        loadRewardVideoAd(AppConfig.rewardVideoAdCodeId, 1);
    }

    /**
     * 分润
     */
    private void requestShareBonus() {
        // Needs both a token and the bound flag in preferences; otherwise no request is made and
        // no bonus dialog can appear.
        if (TextUtils.isEmpty(AppConfig.token)) return;
        if (!PreferenceUtils.getInstance(getActivity()).getBoolean(AppConfig.KEY_IS_BIND)) return;
        HttpRequest httpRequest = new HttpRequest(context, responseCallback);
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppConfig.token);
        params.put("key", "YOUR_APP_KEY");
        httpRequest.request("coin/shareBonus.do", params, ShareBonusResponse.class, null, false);
    }

    /**
     * Edge length in pixels of every star and home button; it stays 0 until loadData runs.
     */
    private int buttonSize;

    /**
     * 更新金币
     */
    final void updateCoin(String refId) {
        // Must stay non-private because StarAnimationListener calls it with the tapped star's id.
        // The reply's info is the amount to add, handled in the coin/updateCoin.do case.
        HttpRequest httpRequest = new HttpRequest(context, responseCallback);
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppConfig.token);
        params.put("key", "YOUR_APP_KEY");
        params.put("refId", refId);
        httpRequest.request("coin/updateCoin.do", params, InfoAsStringBean.class, null, false);
    }

    /**
     * 请求看点点播接口
     */
    private void requestAwardWatchVideo() {
        // Sent when a reward video is closed; the reply is a new list of stars that replaces the
        // ones on screen.
        HttpRequest httpRequest = new HttpRequest(context, responseCallback);
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppConfig.token);
        params.put("key", "YOUR_APP_KEY");
        httpRequest.request("coin/addAwardWatchVideo.do", params, AwardWatchVideoResponse.class, null, false);
    }

    /**
     * Replaces every star with one view per bean: a star image with its coin amount on top, tagged
     * with the bean id. A null or empty list leaves the area empty.
     */
    private void showStars(List<StarBean> stars) {
        //根据返回的参数渲染界面
        starLayout.removeAllViews();
        if (stars == null || stars.size() <= 0) return;
        for (final StarBean bean : stars) {
            RelativeLayout rlView = new RelativeLayout(getActivity());
            rlView.setGravity(Gravity.CENTER);
            rlView.setTag(bean.getId());
            // nextInt needs a positive bound, so the layout must be more than three buttons wide
            // and one button tall. With buttonSize 150 and width 1080, left is 0 to 629 and the x
            // passed below is 150 to 779, so at least one button width stays free on each side,
            // and top keeps the star inside the height.
            final int left = random.nextInt(starLayoutWidth - buttonSize * 3), top = random.nextInt(starLayoutHeight - buttonSize);
            rlView.setLayoutParams(new AbsoluteLayout.LayoutParams(buttonSize, buttonSize, left + buttonSize, top));
            ImageView imageView = new ImageView(getActivity());
            rlView.addView(imageView);
            imageView.setImageResource(R.drawable.shouyexingxing);
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            TextView tv = new TextView(getActivity());
            tv.setText(String.valueOf(bean.getCoin()));
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(getResources().getColor(R.color.white));
            rlView.addView(tv);
            tv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

            starLayout.addView(rlView);
            // Each star pulses with its own random period of 500 to 1499 ms, so the stars pulse
            // out of step.
            ScaleAnimation sc = new ScaleAnimation(0.9f, 1f, 0.9f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            sc.setDuration(random.nextInt(1000) + 500);
            sc.setRepeatCount(ScaleAnimation.INFINITE);
            sc.setRepeatMode(ScaleAnimation.REVERSE);
            rlView.startAnimation(sc);
            // The click listener holds this fragment so the tap can reach updateCoin and the
            // layout size.
            rlView.setOnClickListener(new StarClickListener(this));
        }
    }

    /**
     * One callback for every request made here; onSuccess dispatches on the relative URL, so a new
     * endpoint needs its own case or its reply is ignored.
     */
    HttpRequest.HttpCallback responseCallback = new HttpRequest.HttpCallback() {
        @Override
        public void onSuccess(String url, BaseModel model,
                              Map requestData) {
            switch (url) {
                case "coin/shareBonus.do":
                    // 赚佣金分润
                    final ShareBonusResponse shareBonusResponse = (ShareBonusResponse) model;
                    // A missing info, a missing bonus block or a status of 0 each mean no bonus
                    // dialog.
                    if (shareBonusResponse.getInfo() == null)
                        return;
                    if (shareBonusResponse.getInfo().getFenrunInfo() == null)
                        return;
                    if (shareBonusResponse.getInfo().getFenrunInfo().getShareBonusStatus() == 0)
                        return;
                    final ShareBonusDialog shareBonusDialog = new ShareBonusDialog(getActivity(), shareBonusResponse.getInfo().getFenrunInfo().getShareBonus(), shareBonusResponse.getInfo().getFenrunInfo().getShareTitle());
                    shareBonusDialog.setCloseListener(new ShareBonusDialog.OnCloseListener() {
                        @Override
                        public void onClose() {
                        }
                    });
                    shareBonusDialog.show();
                    break;
                case "coin/index.do":
                    final ShouyeInitResponse homeResponse = (ShouyeInitResponse) model;
                    // Status "1" means the request was accepted; any other status is treated as
                    // logged out and wipes the stored token and preferences.
                    if ("1".equals(homeResponse.getStatus())) {
                        if (TextUtils.isEmpty(AppConfig.token)) {
                            // Logged-out users still get stars, tips and buttons below; only the
                            // balance shows the placeholder text.
                            coinNumberView.setText("未登录");
                        } else {
                            // Sets the balance both as a number and as text, then starts the
                            // widget with a 500 ms duration; updateCoin's reply later reads this
                            // text back as a decimal.
                            coinNumberView.setNumber(homeResponse.getInfo().getMyCoin());
                            coinNumberView.setContentStr(String.valueOf(homeResponse.getInfo().getMyCoin()));
                            coinNumberView.setDuration(500L);
                            coinNumberView.start();
                        }
                        final ShouyeInitResponse.InfoBean.ApvBean apv = homeResponse.getInfo().getApv();
                        // Versions compare part by part as numbers. The prompt is offered only while
                        // AppConfig.promptedVersion is empty, and both callbacks set it, which
                        // stops any later prompt.
                        if (TextUtils.isEmpty(AppConfig.promptedVersion) && compareVersions(AppUtils.getVersionName(context), apv.getVersion()) < 0) {
                            UpdateAppUtils updater = UpdateAppUtils.getInstance();
                            updater.apkUrl(apv.getUrl());
                            updater.updateContent("发现新版本" + apv.getVersion());
                            updater.updateTitle(apv.getTitle());
                            updater.setUpdateBtnClickListener(new OnBtnClickListener() {
                                @Override
                                public boolean onClick() {
                                    AppConfig.promptedVersion = apv.getVersion();
                                    return false;
                                }
                            });
                            updater.setCancelBtnClickListener(new OnBtnClickListener() {
                                @Override
                                public boolean onClick() {
                                    AppConfig.promptedVersion = apv.getVersion();
                                    return false;
                                }
                            });
                            updater.update();
                        }
                        // Safe to place stars here because this reply only comes from the request
                        // sent after the size was read in onGlobalLayout.
                        showStars(homeResponse.getInfo().getCoinList());
                        List<ShouyeInitResponse.InfoBean.TipListBean> tipList = homeResponse.getInfo().getTipList();
                        // Titles are joined with four spaces after each, the last one included,
                        // into one line for the marquee.
                        StringBuffer stringBuffer = new StringBuffer();
                        // Both the tip list and the button list are iterated directly, so the
                        // reply must carry both, even if empty.
                        for (ShouyeInitResponse.InfoBean.TipListBean tipListBean : tipList) {
                            stringBuffer.append(tipListBean.getTitle());
                            stringBuffer.append("    ");
                        }
                        tipTextView.setText(stringBuffer.toString());
                        List<ShouyeInitResponse.InfoBean.ButtonListBean> buttonListBeans = homeResponse.getInfo().getButtonList();
                        // Both columns are cleared first so a reload does not add the buttons
                        // twice.
                        shouyeButtonLeft.removeAllViews();
                        shouyeButtonRight.removeAllViews();
                        for (final ShouyeInitResponse.InfoBean.ButtonListBean bean : buttonListBeans) {
                            CusTagImageView buttonView = new CusTagImageView(context);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            params.height = buttonSize;
                            params.width = buttonSize;
                            buttonView.setLayoutParams(params);
                            buttonView.setPadding(0, DensityUtils.dp2px(getActivity(), 5), 0, DensityUtils.dp2px(getActivity(), 5));
                            buttonView.setCusTag(bean);
                            // The first seven buttons fill the left column and the rest go right:
                            // with ten buttons, seven go left and three go right.
                            if (shouyeButtonLeft.getChildCount() < 7) {
                                shouyeButtonLeft.addView(buttonView);
                            } else {
                                shouyeButtonRight.addView(buttonView);

                            }

                            // A twinkle value of 1 makes the button pulse between 100% and 110%
                            // with a random period of 500 to 1499 ms.
                            if (bean.getTwinkle() == 1) {
                                ScaleAnimation sc = new ScaleAnimation(1f, 1.1f, 1f, 1.1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                                sc.setDuration(random.nextInt(1000) + 500);
                                sc.setRepeatCount(ScaleAnimation.INFINITE);
                                sc.setRepeatMode(ScaleAnimation.REVERSE);
                                buttonView.startAnimation(sc);
                            }

                            ImageLoader.load(getActivity(), bean.getImgurl(), buttonView);
                            buttonView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (TextUtils.isEmpty(AppConfig.token)) {
                                        showToast("您还没有登录");
                                        startPage(LoginActivity.class);
                                        return;
                                    }
                                    if (!PreferenceUtils.getInstance(getActivity()).getBoolean(AppConfig.KEY_IS_BIND)) {
                                        showToast("您还没有绑定手机号");
                                        Bundle bundle = new Bundle();
                                        bundle.putBoolean("isBind", true);
                                        startPageWithBundle(LoginWithPhoneActivity.class, bundle);
                                        return;
                                    }
                                    // The bean is read back from the view's tag, the same object
                                    // set by setCusTag above.
                                    final ShouyeInitResponse.InfoBean.ButtonListBean bean = (ShouyeInitResponse.InfoBean.ButtonListBean) ((CusTagImageView) v).getCusTag();
                                    // Three titles open fixed screens or the reward dialog; any
                                    // other title opens its url in WebActivity with the token
                                    // appended as a query parameter.
                                    if (bean.getTitle().equals("动态")) {
                                        startPage(DongTaiActivity.class);
                                    } else if (bean.getTitle().equals("排行")) {
                                        startPage(PaiHangActivity.class);
                                    } else if (bean.getTitle().equals("激励")) {
                                        ExpressRewardDialog expressRewardDialog = new ExpressRewardDialog(getActivity());
                                        expressRewardDialog.setRewardListener(new ExpressRewardDialog.RewardListener() {
                                            @Override
                                            public void onReward() {
                                                //出现下一个激励的时候所需要的东西
                                                if (mttRewardVideoAd != null) {
                                                    mttRewardVideoAd.showRewardVideoAd(getActivity());
                                                    mttRewardVideoAd = null;
                                                }
                                                loadRewardVideoAd(AppConfig.rewardVideoAdCodeId, 1);
                                            }

                                            @Override
                                            public void onClose() {
                                            }
                                        });
                                        expressRewardDialog.show();
                                    } else {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("url", bean.getUrl() + "?token=" + AppConfig.token);
                                        bundle.putString("title", bean.getTitle());
                                        startPageWithBundle(WebActivity.class, bundle);
                                    }
                                }
                            });
                        }
                    } else {
                        coinNumberView.setText("未登录");
                        AppConfig.setToken("");
                        PreferenceUtils.getInstance(getActivity()).clear();
                    }
                    break;
                case "coin/updateCoin.do":
                    final InfoAsStringBean coinResponse = (InfoAsStringBean) model;
                    // Only status "1" credits the coin; other replies change nothing on screen.
                    if (coinResponse.getStatus().equals("1")) {
                        //更新金币，与金币跳动
                        coinNumberView.stop();
                        // The sum starts from the shown text, so that text must parse as a
                        // decimal; BigDecimal keeps it exact, so 12.50 plus 0.30 gives 12.80,
                        // which is set and broadcast.
                        BigDecimal balance = new BigDecimal(coinNumberView.getText().toString());
                        balance = balance.add(new BigDecimal(coinResponse.getInfo()));
                        coinNumberView.setNumber(balance.floatValue());
                        coinNumberView.setContentStr(balance.toPlainString());
                        coinNumberView.setDuration(1000L);
                        coinNumberView.start();
                        // Each credited star is followed by an interaction ad request.
                        loadInteractionAd();
                        // Other subscribers receive the new balance as plain text, with the
                        // endpoint URL as the event type.
                        EventMessage eventMessage = new EventMessage("coin/updateCoin.do", balance.toPlainString());
                        EventBus.getDefault().post(eventMessage);
                    }
                    break;
                case "coin/addAwardWatchVideo.do":
                    final AwardWatchVideoResponse awardWatchVideoResponse = (AwardWatchVideoResponse) model;
                    // The reply replaces all stars on screen, including any not yet tapped.
                    showStars(awardWatchVideoResponse.getInfo());
                    break;
            }
        }

        @Override
        public void onError(String url, Throwable throwable, Map requestData) {
            // Every failed request, whatever its URL, shows the same home-data error toast.
            AppUtils.showToast(context, "加载首页数据异常");
        }
    };
    /**
     * Created in initAds and used by both ad loaders.
     */
    private TTAdNative mTTAdNative;
    /**
     * Holds the reward video loaded last, or null after it was shown; set in onRewardVideoAdLoad.
     */
    private TTRewardVideoAd mttRewardVideoAd;

    /**
     * Compares dotted versions part by part as numbers, so 1.9 is older than 1.10. A missing part
     * counts as 0, and only the digits of a part are read.
     */
    private static int compareVersions(String installed, String offered) {
        String[] a = installed.split("\\.");
        String[] b = offered.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // compareTo yields -1, 0 or 1, so the result is only a sign: 2.0.5 against 2.1 stops
            // at the second part with -1.
            int diff = versionPart(a, i).compareTo(versionPart(b, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static BigDecimal versionPart(String[] parts, int i) {
        // Non-digits are stripped, so a part such as 3-beta reads as 3 and an all-letter part as
        // 0; BigDecimal takes parts of any length without overflow.
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? BigDecimal.ZERO : new BigDecimal(digits);
    }

    private void loadInteractionAd() {
        // Fixed express size of 300 by 200 for the ad requested after a coin is credited.
        loadInteractionAd(AppConfig.interactionAdCodeId, 300, 200);
    }

    /**
     * The interaction ad currently held; it is replaced on each load and destroyed in onDestroy.
     */
    private TTNativeExpressAd mTTAd;

    private void loadInteractionAd(String codeId, int width, int height) {
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, height)
                .setImageAcceptedSize(640, 320)
                .build();

        //请求插屏广告
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty load leaves the previous ad in place.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // The ad loaded before is done with, so it is released before it is replaced.
                if (mTTAd != null) {
                    mTTAd.destroy();
                }
                mTTAd = ads.get(0);
                // Listeners are bound before render, so onRenderSuccess, which shows the ad, is in
                // place when rendering finishes.
                bindExpressAd(mTTAd);
                // Start time for the render duration logged in the render callbacks.
                startTime = System.currentTimeMillis();
                mTTAd.render();//调用render方法进行渲染
            }
        });
    }

    //记录起始时间，用以比较渲染时间
    private long startTime = 0;
    /**
     * Shared by the interaction ad's and the reward video's download listeners; it is set on the
     * first active callback and reset only by the reward video's onIdle.
     */
    private boolean mHasShowDownloadActive = false;

    //绑定广告行为并展示
    private void bindExpressAd(final TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // Logs how long rendering took since render() was called.
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
                // Shows the ad that was rendered.
                ad.showInteractionExpressAd(getActivity());
            }

            @Override
            public void onAdDismiss() {
            }
        });
        //只有交互类型为4的广告才绑定下载监听
        if (ad.getInteractionType() != 4) {
            return;
        }
        //绑定下载相关监听
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the ad currently held in mTTAd is left to destroy here; earlier ones were destroyed
        // when replaced.
        if (mTTAd != null) {
            mTTAd.destroy();
        }
        // Pairs with the register call in initViews.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so it may touch views. Only type coin/getUserInfo.do with data 1
     * reloads the home screen, and data must be an Integer or the cast throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventMessage eventMessage) {
        switch (eventMessage.type) {
            case "coin/getUserInfo.do":
                if ((int) eventMessage.data == 1) {
                    loadHomeData();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (TextUtils.isEmpty(AppConfig.token)) {
            coinNumberView.setText("未登录");
        } else if ("未登录".equals(coinNumberView.getText().toString())){
            coinNumberView.setText("0.00");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void onViewClick(View view) {
        // Tapping the balance leads to login without a token, to phone binding without the bound
        // flag, and does nothing when both are present.
        switch (view.getId()) {
            case R.id.jinbi:
                if (TextUtils.isEmpty(AppConfig.token)) {
                    startPage(LoginActivity.class);
                } else if (!PreferenceUtils.getInstance(getActivity()).getBoolean(AppConfig.KEY_IS_BIND)) {
                    showToast("您还没有绑定手机号");
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isBind", true);
                    startPageWithBundle(LoginWithPhoneActivity.class, bundle);
                }
                break;
            case R.id.titleView:
                // onTitleClick has an empty body, so a tap on the tip line has no effect.
                onTitleClick();
                break;
        }
    }

    private void onTitleClick() {

    }

    /**
     * Requests one reward video for the given slot and orientation; the loaded ad is stored for
     * the reward dialog's onReward to show.
     */
    private void loadRewardVideoAd(String codeID, int orientation) {
        // The user id is the current token, read once when the request is built.
        String token = AppConfig.token;
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeID)
                .setSupportDeepLink(true)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID(token)//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(orientation)//期望视频的播放方向
                .build();
        //请求广告
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("SwipeItemLayout", "Callback --> onError: " + code + ", " + message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.e("SwipeItemLayout", "Callback --> onRewardVideoAdLoad");

                // Replaces any earlier loaded video that was not shown.
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Log.d("SwipeItemLayout", "Callback --> rewardVideoAd show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d("SwipeItemLayout", "Callback --> rewardVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        Log.d("SwipeItemLayout", "Callback --> rewardVideoAd close");
                        // Closing the video requests new stars whether or not the reward was
                        // verified.
                        requestAwardWatchVideo();
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                        Log.d("SwipeItemLayout", "Callback --> rewardVideoAd complete");
                    }

                    @Override
                    public void onVideoError() {
                        Log.e("SwipeItemLayout", "Callback --> rewardVideoAd error");
                    }

                    //奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        String logString = "verify:" + rewardVerify + " amount:" + rewardAmount +
                                " name:" + rewardName;
                        // Verification is only logged; the server call happens on close.
                        Log.e("SwipeItemLayout", "Callback --> " + logString);
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.e("SwipeItemLayout", "Callback --> rewardVideoAd has onSkippedVideo");
                    }

                });
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        // Resets the shared download flag so the next active callback sets it
                        // again.
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.d("DML", "onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);
                    }
                });
            }

            @Override
            public void onRewardVideoCached() {
                Log.e("SwipeItemLayout", "Callback --> onRewardVideoCached");
            }
        });
    }

    private Random random = new Random();


}
