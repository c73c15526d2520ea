/*
 * Base fragment that places each subclass layout inside a shared frame with an optional title bar
 * and routes clicks through a 500 ms debounce. onAttach stores the application context and the
 * host activity, and onCreate passes the arguments to initData. onCreateView inflates the frame,
 * then onViewCreated adds the layout from getLayoutId into base_main_layout and runs initViews,
 * initListeners and loadData once per fragment instance. The title helpers inflate the title
 * ViewStub lazily and cache its buttons until the view is destroyed. Page analytics start and end
 * on resume, on pause and when the fragment is hidden or shown.
 */
package com.pelmeren.bswBase.base.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.pelmeren.bswBase.util.AppUtils;
import com.pelmeren.bswBase.util.CollectionUtils;
import com.dalvatro.xingyun.R;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    protected Activity activity;
    protected Context context;
    private Toast toast;
    /** 标题栏 ViewStub */
    private ViewStub titleStub;
    /** 返回按钮 */

    private ImageView backButton;
    /** 关闭按钮 */
    private ImageView closeButton;
    /** 加载完成 */
    private boolean viewReady = false;
    /**
     * Only read, in setTitleWithBack; while it is false, showing the back button installs a
     * listener that finishes the host activity.
     */
    private boolean backHandled = false;
    /**
     * Time in ms of the last accepted click; 0 means none yet, so the first click always passes.
     */
    private long lastClickTime = 0;
    /**
     * Set on the first onViewCreated and never cleared, so a recreated view gets its content
     * layout added again, but initViews, initListeners and loadData are skipped.
     */
    private boolean contentInitialized = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_base, container, false);
        // Checked by onViewCreated before it adds the subclass layout into this frame.
        viewReady = true;
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hide and show changes are reported as page end and page start here.
        if (hidden) {
            JAnalyticsInterface.onPageEnd(getActivity(), getClass().getCanonicalName());
        } else {
            JAnalyticsInterface.onPageStart(getActivity(), getClass().getCanonicalName());
        }
    }

    /**
     * Fragment 生命周期方法
     */
    @Override
    public void onPause() {
        super.onPause();

        // Only a fragment that is shown and visible to the user is counted, which keeps a hidden
        // fragment from reporting another page end after onHiddenChanged already did.
        if (!isHidden() && getUserVisibleHint()) {
            JAnalyticsInterface.onPageEnd(getActivity(), getClass().getCanonicalName());
        }

    }

    /**
     * Fragment 生命周期方法
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden() && getUserVisibleHint()) {
            JAnalyticsInterface.onPageStart(getActivity(), getClass().getCanonicalName());
        }
    }

    protected String getPageName() {
        return this.getClass().getSimpleName();
    }

    /**
     * Fragment 生命周期方法
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 初始化 基础的 View
        if (viewReady) {
            // Runs on every view creation, because each newly inflated frame needs the subclass
            // layout added again.
            inflateContent(getLayoutId());
        }

        if (contentInitialized) {
            return;
        }

        contentInitialized = true;

        initViews();
        initListeners();
        loadData();
    }

    /**
     * Fragment 生命周期方法
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The title stub and buttons belong to the view being destroyed; a recreated view has its
        // own, found again on the next title call.
        titleStub = null;
        backButton = null;
        closeButton = null;
    }

    /**
     * Fragment 生命周期方法
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Only the application context is kept, for toasts and intents; the host itself is cast
        // directly, so it must be an Activity.
        this.context = context.getApplicationContext();
        // 当前活动视图
        this.activity = (Activity) context;
    }

    protected abstract int getLayoutId();

    /**
     * 初始化View
     */
    protected abstract void initViews();

    /**
     * 初始化监听
     */
    protected abstract void initListeners();

    /**
     * 加载数据
     */
    protected abstract void loadData();

    /**
     * 初始化数据
     *
     * @param bundle 上一活动页传来的数据
     */
    protected abstract void initData(Bundle bundle);

    /**
     * Fragment 生命周期方法
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments may be null when no arguments were set; initData receives the value as it
        // is.
        initData(getArguments());
    }

    //////////////////////////////////////////////////////////

    private void inflateContent(int layoutId) {


        // base_main_layout must be part of fragment_base, which onCreateView inflated into
        // rootView.
        LinearLayout mainLayout = findView(R.id.base_main_layout);

        // Inflated with a null parent, so root layout params from the subclass XML are ignored and
        // replaced by the MATCH_PARENT params below.
        View child = activity.getLayoutInflater().inflate(layoutId, null);
        hideKeyboard();
        child.setFocusable(true);
        child.setFocusableInTouchMode(true);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        mainLayout.addView(child, params);

    }

    protected void hideKeyboard() {
        // peekDecorView returns null when the window has no decor yet; in that case there is no
        // window token to hide the keyboard from.
        View view = activity.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    /**
     * 设置标题 默认有返回按钮
     *
     * @param titleText 标题文字
     */
    public void setTitle(String titleText) {
        setTitleWithBack(titleText, true);
    }

    public void hideCloseButton() {
        // The button is found on first use and cached until onDestroyView clears it.
        if (closeButton != null) {
            closeButton.setVisibility(View.GONE);
        } else {
            closeButton = findView(R.id.base_close);
            closeButton.setVisibility(View.GONE);
        }
    }

    /**
     * 设置标题
     *
     * @param titleText 标题文字
     * @param isShowBack 是否显示返回按钮
     */
    public void setTitleWithBack(String titleText, boolean isShowBack) {
        inflateTitleLayout();

        TextView textView = findView(R.id.base_title);
        textView.setText(titleText);

        if (CollectionUtils.isNull(backButton)) {
            backButton = findView(R.id.base_back);
        }

        int visibility = isShowBack ? View.VISIBLE : View.GONE;
        backButton.setVisibility(visibility);

        // The listener is set again on every call while backHandled is false; each new listener
        // replaces the previous one.
        if (isShowBack && !backHandled) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.finish();
                }
            });
        }
    }

    /**
     * 加载 ViewStub 布局
     */
    protected void inflateTitleLayout() {
        // A ViewStub can be inflated only once. Caching it here keeps later calls from inflating
        // it again; onDestroyView clears it, so a recreated view inflates its own stub.
        if (titleStub == null) {
            titleStub = findView(R.id.base_title_layout);
            titleStub.inflate();
        }
    }

    @SuppressLint("ShowToast")
    public void showToast(String string) {
        try {
            if (toast != null) {
                toast.setText(string);
            } else {
                toast = Toast.makeText(context, string, Toast.LENGTH_SHORT);
            }
            toast.show();
        } catch (Exception e) {

            // 子线程中调 showToast 抛异常：交给主线程显示，调用的线程照常返回
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The posted task replaces the stored Toast with one created on the main
                    // thread.
                    toast = Toast.makeText(context, string, Toast.LENGTH_SHORT);
                    toast.show();
                }
            });
        }
    }

    /**
     * 添加标题右边图标
     *
     * @param drawId 资源图片id
     * @param contentDescription 描述
     */
    protected ImageView setRightIcon(int drawId, String contentDescription) {
        inflateTitleLayout();

        // Always uses the first right-icon slot, so a second call overwrites the same ImageView;
        // its clicks go through the debounced onClick.
        ImageView iconImage = findView(R.id.base_right_icon1);
        iconImage.setImageResource(drawId);
        iconImage.setVisibility(View.VISIBLE);
        iconImage.setContentDescription(contentDescription);
        iconImage.setOnClickListener(this);

        return iconImage;
    }


    /**
     * Activity Intent 跳转
     */

    protected void startPage(Class<?> clazz) {

        Intent intent = new Intent(context, clazz);

        // Unresolved targets are skipped without a log; the catch only covers a start that fails
        // after resolution.
        if (activity.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                AppUtils.getInstance().log(getPageName(), "mActivity not found for " + clazz.getSimpleName());
            }
        }
    }

    protected void startPageWithBundle(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(context, clazz);
        if (bundle != null) {
            // Stored under the same "bundle" key that BaseActivity.onCreate reads and passes to
            // initData.
            intent.putExtra("bundle", bundle);
        }
        if (activity.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                AppUtils.getInstance().log(getPageName(), "mActivity not found for " + clazz.getSimpleName());
            }
        }
    }

    ///////////////////////////////////////////////

    /**
     * 点击事件，500ms 内的重复点击被忽略
     */
    @Override
    public void onClick(View v) {

        long time = System.currentTimeMillis();
        // Example: clicks at 1000 ms and 1400 ms; the second is 400 ms after the first and is
        // dropped. A click at 1600 ms is 600 ms after the last accepted one and passes, since
        // dropped clicks do not update lastClickTime.
        if (lastClickTime != 0 && time - lastClickTime < 500) {
            return;
        }

        lastClickTime = time;
        onViewClick(v);
    }

    /**
     * 点击处理，防止短时间内多次点击
     *
     * 通过本类注册的点击都会在这里处理
     * 因此，需要在函数内对点击的 view 的 id 进行判断，执行不同的操作
     *
     * @param view 点击的view
     */
    protected abstract void onViewClick(View view);

    /**
     * 查找 View 的快捷方法
     *
     * @param id 资源 id
     * @param <T> 资源泛型，View 扩展
     * @return 返回查找的资源
     */
    protected <T extends View> T findView(int id) {
        // rootView is null before onCreateView, so calling any view helper earlier throws
        // NullPointerException.
        return rootView.findViewById(id);
    }

    /**
     * 快速设置 多个View点击事件
     */
    protected void setClickListeners(int... ids) {
        for (int id : ids) {
            // Every view registered here shares one 500 ms debounce window, so a quick click on a
            // different view is also dropped.
            findView(id).setOnClickListener(this);
        }
    }

}
