/*
 * Dialog that shows a coin amount and a title, both given at construction, with a close icon.
 * onCreate sets the layout, finds its views, fills them and wires the close icon, in that order:
 * the views exist only after setContentView and must be found before they are filled. show repeats
 * the fill each time the dialog is shown.
 */
package com.pelmeren.bswBase.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvatro.xingyun.R;

public class ShareBonusDialog extends Dialog {
    private TextView coinView;
    private String coinText;
    private String titleText;
    private ImageView closeButton;
    public OnCloseListener closeListener;
    private TextView titleView;

    public ShareBonusDialog(Context context, String coinText, String titleText) {
        super(context, R.style.CustomDialog);
        this.coinText = coinText;
        this.titleText = titleText;
    }

    private void bindListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional and runs before the dismissal; the dialog can also be
                // closed in other ways, such as the back key, and those do not call it.
                if (ShareBonusDialog.this.closeListener != null) {
                    ShareBonusDialog.this.closeListener.onClose();
                }
                ShareBonusDialog.this.dismiss();
            }
        });
    }

    private void findViews() {
        coinView = findViewById(R.id.tv_coin);
        closeButton = findViewById(R.id.iv_close);
        titleView = findViewById(R.id.tv_title);
    }

    private void updateViews() {
        if (!TextUtils.isEmpty(coinText)) {
            coinView.setText(coinText);
            coinView.setVisibility(View.VISIBLE);
        } else {
            // An empty or null text hides the view as INVISIBLE, so it still keeps its space in
            // the layout.
            coinView.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_shouye_sharebonus);
        this.setCanceledOnTouchOutside(false);
        this.findViews();
        this.updateViews();
        this.bindListeners();
    }

    @Override
    public void show() {
        super.show();
        updateViews();
    }

    public ShareBonusDialog setCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
        // Returning the dialog lets calls be chained, as in new
        // ShareBonusDialog(...).setCloseListener(l).show().
        return this;
    }

    public interface OnCloseListener {
        void onClose();
    }
}
