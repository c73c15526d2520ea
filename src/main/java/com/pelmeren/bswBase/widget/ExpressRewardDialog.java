/*
 * The dialog is built in onCreate: the layout is set, the two views found and their click handlers
 * bound, in that order, since binding needs the views. The listener is stored through a setter
 * that returns the dialog, so it can be chained before show(). Setting it after the dialog is
 * shown still works, because the handlers read the field at click time.
 */
package com.pelmeren.bswBase.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.dalvatro.xingyun.R;

/**
 * Offers a reward video. Each button tells the optional listener first and then dismisses the
 * dialog.
 */
public class ExpressRewardDialog extends Dialog {
    private Button rewardButton;
    private ImageView closeButton;
    /**
     * May stay null; both handlers check it before calling.
     */
    private RewardListener rewardListener;

    public ExpressRewardDialog(Activity activity) {
        // Uses the CustomDialog style from the app's resources.
        super(activity, R.style.CustomDialog);
    }

    private void bindListeners() {
        rewardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ExpressRewardDialog.this.rewardListener != null) {
                    ExpressRewardDialog.this.rewardListener.onReward();
                }
                // dismiss comes after the callback, so the listener runs while the dialog is still
                // showing.
                ExpressRewardDialog.this.dismiss();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ExpressRewardDialog.this.rewardListener != null) {
                    ExpressRewardDialog.this.rewardListener.onClose();
                }
                ExpressRewardDialog.this.dismiss();
            }
        });
    }

    private void findViews() {
        rewardButton = findViewById(R.id.btn_reward);
        closeButton = findViewById(R.id.iv_close);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_express_reward);
        // Touching outside does not close the dialog.
        this.setCanceledOnTouchOutside(false);
        // Must follow setContentView, because before it findViewById finds no views and returns
        // null.
        this.findViews();
        this.bindListeners();
    }

    public ExpressRewardDialog setRewardListener(RewardListener rewardListener) {
        this.rewardListener = rewardListener;
        return this;
    }

    public interface RewardListener {
        void onReward();

        void onClose();
    }
}
