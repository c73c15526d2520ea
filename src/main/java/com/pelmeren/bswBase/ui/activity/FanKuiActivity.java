/*
 * initView sets the title, finds the text field and registers the submit button. A click trims the
 * text and posts it with the stored token. The reply's message is always shown, while a network or
 * parse failure shows a fixed toast instead. On both failure paths the page stays open, so the
 * same text can be sent again.
 */
package com.pelmeren.bswBase.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.pelmeren.bswBase.base.activity.BaseLayoutActivity;
import com.pelmeren.bswBase.bean.InfoAsStringBean;
import com.pelmeren.bswBase.config.AppConfig;
import com.pelmeren.bswBase.http.HttpRequest;
import com.pelmeren.bswBase.model.BaseModel;
import com.dalvatro.xingyun.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Feedback page: sends the typed text to the server and closes once it is accepted.
 */
public class FanKuiActivity extends BaseLayoutActivity {

    private EditText contentEdit;

    HttpRequest.HttpCallback feedbackCallback = new HttpRequest.HttpCallback() {
        @Override
        public void onSuccess(String path, BaseModel baseModel, Map params) {
            // HttpRequest has already dismissed any indicator it showed, so this call finds
            // nothing showing and does nothing.
            dismissLoading();
            switch (path) {
                case "coin/feedback.do": {
                    InfoAsStringBean response = (InfoAsStringBean) baseModel;
                    // Only status "1" closes the page; either way the server message is shown.
                    showToast(response.getMsg());
                    if (response.getStatus().equals("1")) {
                        finish();
                    }
                    break;
                }
            }
        }

        @Override
        public void onError(String path, Throwable throwable, Map params) {
            dismissLoading();
            showToast("提交失败");
        }
    };

    private void requestFeedback(String content) {
        // Sent with the loading flag on, so the non-cancelable indicator covers the page until the
        // reply arrives.
        HttpRequest httpRequest = new HttpRequest(activity, feedbackCallback);
        Map<String, Object> params = new HashMap<>();
        params.put("key", "YOUR_API_KEY");
        // The token is sent even when it is empty, unlike the dynamics request, which leaves it
        // out.
        params.put("token", AppConfig.token);
        params.put("content", content);
        httpRequest.request("coin/feedback.do", params, InfoAsStringBean.class, null, true);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Trimmed first, so text made only of spaces, such as "   ", becomes "" and counts
                // as empty.
                String content = contentEdit.getText().toString().trim();
                // Empty feedback stops here with a toast, so no request is sent.
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入反馈内容");
                    return;
                }
                requestFeedback(content);
                break;
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fankui;
    }

    @Override
    protected void initView() {
        initTitle("意见反馈", true);
        contentEdit = findView(R.id.edt_content);
        setClickListeners(R.id.btn_submit);
    }
}
