/*
 * Animates a TextView from 0 up to a set number, then swaps the figures for a set string. Callers
 * set the number, the content string and the duration, then call start. Each start builds a new
 * ValueAnimator and keeps it in one field, so stop can cancel it.
 */
package com.pelmeren.bswBase.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Counts up from 0 to a number over a duration, showing two decimals, and ends on the content
 * string, e.g. number 12.5 with content "12.5" shows 0.00 ... 12.50 and then "12.5".
 */
@SuppressLint("AppCompatCustomView")
public class RiseNumberTextView extends TextView {

    private float number;
    private String contentStr;
    /**
     * Milliseconds; stays 1000 unless setDuration is called before start.
     */
    private long duration = 1000L;
    private ValueAnimator animator;

    public RiseNumberTextView(Context context) {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNumber(float number) {
        this.number = number;
    }

    public void setContentStr(String contentStr) {
        this.contentStr = contentStr;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * A count still running is stopped first.
     */
    public void start() {
        stop();
        // Values run from 0 to number, so a negative number counts down and 0 shows only 0.00.
        animator = ValueAnimator.ofFloat(0f, number);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Locale.US keeps a dot as the decimal separator whatever the device locale, e.g.
                // 3.14159 is shown as 3.14.
                setText(String.format(Locale.US, "%.2f", (Float) animation.getAnimatedValue()));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs on a normal end and also after stop, because cancelling a ValueAnimator
                // ends it too.
                setText(contentStr);
            }
        });
        animator.start();
    }

    /**
     * Cancels a running count; the text is then the content string at once.
     */
    public void stop() {
        if (animator != null && animator.isStarted()) {
            animator.cancel();
        }
    }
}
