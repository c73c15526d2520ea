/*
 * Wraps CountDownTimer and forwards each tick and the finish to a CountDownCallback, along with
 * the index field. The caller starts it with the inherited start(). stop() does not cancel
 * directly; instead it posts a message whose handler calls cancel().
 */
package com.pelmeren.bswBase.util;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;

public class CountDownHelper extends CountDownTimer {

    private CountDownCallback callback;
    private int index = 0;

    @SuppressLint("han")
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            cancel();
            return false;
        }

    });

    public CountDownHelper(long millisInFuture, long countDownInterval, CountDownCallback callback) {
        super(millisInFuture, countDownInterval);

        this.callback = callback;
    }

    public void stop() {

        handler.sendEmptyMessage(0);
    }

    @Override
    public void onFinish() {
        callback.onFinish(index);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        callback.onTick(index, millisUntilFinished);
    }

    public interface CountDownCallback {
        void onFinish(int index);

        void onTick(int index, long millisUntilFinished);
    }
}
