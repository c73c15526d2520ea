package com.pelmeren.bswBase.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

import com.dalvatro.xingyun.R;

/**
 * Button that counts down in seconds on a disabled background. It restores the idle text and
 * background when the timer finishes. ready is false from the first tick until the finish, or
 * until the button leaves the window.
 */
@SuppressLint("AppCompatCustomView")
public class CountDownButton extends Button {
    private int backgroundNormal;
    private int backgroundDisabled;
    private CountDownTimer timer;
    private long durationMillis;
    private long intervalMillis;
    private boolean ready;

    public CountDownButton(Context context) {
        this(context, null);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, com.pelmeren.bswBase.R.styleable.CountDownButton, defStyleAttr, 0);
        // The duration defaults to 60000 ms and the interval to 1000 ms.
        this.durationMillis = a.getInt(com.pelmeren.bswBase.R.styleable.CountDownButton_countDownMillis, 60000);
        this.intervalMillis = a.getInt(com.pelmeren.bswBase.R.styleable.CountDownButton_countDownInterval, 1000);
        this.backgroundNormal = R.drawable.blue_btn_selector;
        this.backgroundDisabled = R.drawable.gray_btn_selector;
        a.recycle();
        this.ready = true;
        this.setGravity(Gravity.CENTER);
        this.showIdleState();
        // The timer is built once from these values. start() does not consult ready, so calling it
        // while counting starts the same timer again.
        this.timer = new CountDownTimer(this.durationMillis, this.intervalMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
                CountDownButton.this.ready = false;
                // Rounds to whole seconds and subtracts one. The first tick at about 60000 ms
                // shows 59秒.
                CountDownButton.this.setText((Math.round(millisUntilFinished / 1000.0D) - 1L) + "秒");
                CountDownButton.this.setBackgroundResource(CountDownButton.this.backgroundDisabled);
            }

            @Override
            public void onFinish() {
                CountDownButton.this.ready = true;
                CountDownButton.this.showIdleState();
            }
        };
    }

    public boolean isReady() {
        return this.ready;
    }

    public void start() {
        this.timer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The screen is gone: the countdown stops, so it no longer holds this view, and the
        // button is left ready.
        this.timer.cancel();
        this.ready = true;
        this.showIdleState();
    }

    private void showIdleState() {
        this.setText("免费获取");
        this.setBackgroundResource(this.backgroundNormal);
    }
}
