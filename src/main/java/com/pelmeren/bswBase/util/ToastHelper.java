/*
 * Shows short toasts through one reused Toast, so a new message replaces the current text instead
 * of queuing another toast. If making or showing it throws, the message is posted to the main
 * thread as a new Toast.
 */
package com.pelmeren.bswBase.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastHelper {

    private Context context = null;
    private Toast toast = null;

    public ToastHelper(Context context) {
        this.context = context;
    }

    @SuppressLint("ShowToast")
    protected void showToast(String text) {
        try {
            if (toast != null) {
                toast.setText(text);
            } else {
                toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            }

            toast.show();
        } catch (Exception e) {
            // A thread without a Looper can't make a toast: the main thread shows it, and this call
            // returns.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // This fallback toast is not stored in the field, so the next call still tries
                    // the shared Toast first.
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
