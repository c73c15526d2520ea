/*
 * Wraps every subclass page in a vertical LinearLayout, with the shared title bar on top and the
 * page's own layout filling the rest. initData(Bundle) overrides BaseActivity's version: it builds
 * this view tree and then runs the empty hooks that subclasses override. The title helpers show,
 * hide or rewire parts of the bar. A single lazily built dialog serves as the loading indicator,
 * and onDestroy dismisses it again.
 */
package com.pelmeren.bswBase.base.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvatro.xingyun.R;

/**
 * Page with the shared title bar above its own layout. The bar stays hidden until a title is set.
 * initData(Bundle) builds the content view and then runs the hooks below in a fixed order.
 */
public abstract class BaseLayoutActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Inflated once in initData(Bundle). Every title helper dereferences it, so none of them may
     * run before that call.
     */
    private View titleBar;
    /**
     * Created on the first showLoading and reused afterwards, so repeated show and dismiss pairs
     * share one dialog.
     */
    private Dialog loadingDialog;

    /**
     * Order: readArguments, initBundle, initView, setListeners, initListener, initData, loadData.
     * The bundle is passed as given and is null when the page was opened without extras.
     */
    @Override
    protected void initData(Bundle bundle) {
        LinearLayout rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = getLayoutInflater();
        // Passing the root as parent with attachToRoot false gives the bar LinearLayout layout
        // params without adding it to the root yet; the next lines add it by hand.
        titleBar = inflater.inflate(R.layout.layout_title_bar, rootLayout, false);
        titleBar.setVisibility(View.GONE);
        rootLayout.addView(titleBar);
        View page = inflater.inflate(getLayoutId(), rootLayout, false);
        // A height of 0 with weight 1 makes the page take all vertical space left under the bar,
        // whether the bar is visible or gone.
        rootLayout.addView(page, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(rootLayout);

        // The hooks run only after setContentView, so initView and the later hooks can look up
        // views in both the bar and the page.
        readArguments(bundle);
        initBundle(bundle);
        initView();
        setListeners();
        initListener();
        initData();
        loadData();
    }

    protected abstract int getLayoutId();

    protected void readArguments(Bundle bundle) {
    }

    protected void initBundle(Bundle bundle) {
    }

    protected void initView() {
    }

    protected void setListeners() {
    }

    protected void initListener() {
    }

    protected void initData() {
    }

    protected void loadData() {
    }

    /**
     * Shows the title bar with the given title. The back button, when shown, finishes the page.
     */
    protected void initTitle(String title, boolean showBack) {
        // Each call sets a new click listener and so replaces the one from showBackButton; the
        // back button then finishes the page again.
        titleBar.setVisibility(View.VISIBLE);
        TextView titleView = titleBar.findViewById(R.id.base_title);
        titleView.setText(title);
        ImageView backButton = titleBar.findViewById(R.id.base_back);
        backButton.setVisibility(showBack ? View.VISIBLE : View.GONE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Shows the back button and sends its clicks to onClick instead of finishing the page.
     */
    protected void showBackButton() {
        // Leaves the bar's own visibility unchanged. If no title has been set yet, the bar is
        // still gone and the button cannot be seen.
        ImageView backButton = titleBar.findViewById(R.id.base_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
    }

    protected void hideTitleBar() {
        titleBar.setVisibility(View.GONE);
    }

    /**
     * Hides only this one view, like hideRightIcon below; the bar stays as it was.
     */
    protected void hideRightText() {
        titleBar.findViewById(R.id.base_right_text).setVisibility(View.GONE);
    }

    protected void hideRightIcon() {
        titleBar.findViewById(R.id.base_right_icon1).setVisibility(View.GONE);
    }

    /**
     * Shows a non-cancelable progress indicator. Does nothing once the page is finishing.
     */
    public void showLoading() {
        // A dialog cannot be shown on a window that is going away, hence the early return.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(new ProgressBar(this));
            loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            loadingDialog.setCancelable(false);
        }
        // Skipping show when the dialog is already up means a single dismissLoading always hides
        // it.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Safe to call when nothing is showing.
     */
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog's window from outliving the activity.
        dismissLoading();
        super.onDestroy();
    }
}
