/*
 * On each connectivity broadcast, reads the active network from ConnectivityManager, reduces it to
 * a code and passes it to the single static listener on BaseActivity. The call is skipped when no
 * listener is set, and other intents are ignored.
 */
package com.pelmeren.bswBase.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelmeren.bswBase.base.activity.BaseActivity;

/**
 * Tells BaseActivity.currentListener the network state on each connectivity change: -1 none,
 * 0 mobile, 1 wifi.
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    public interface NetworkChangeListener {
        void onNetworkChange(int resCode);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            int state = getNetworkState(context);
            if (BaseActivity.currentListener != null) {
                BaseActivity.currentListener.onNetworkChange(state);
            }
        }
    }

    private static int getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as disconnected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return 0;
        }
        // A connected network of any other type, such as ethernet, is also reported as -1.
        return -1;
    }
}
