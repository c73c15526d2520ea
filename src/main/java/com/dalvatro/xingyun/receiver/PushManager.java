/*
 * Turns a push message into a JPush alias call. Messages not flagged as alias actions are dropped,
 * and of the rest only action codes 2 and 3 reach JPush, each with the caller's sequence number.
 */
package com.dalvatro.xingyun.receiver;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * Sets or deletes the JPush alias that ties this device to the logged-in user.
 */
public class PushManager {

    private static PushManager instance;

    /**
     * Lazily creates the one shared instance on the first call and returns that same object on
     * every later call.
     */
    public static PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    /**
     * action 2 sets alias, action 3 deletes the alias; only alias actions are handled.
     */
    public static class PushMessage {
        public int action;
        public String alias;
        public boolean isAliasAction;
    }

    /**
     * sequence is handed to JPush to match its reply to this call.
     */
    public void handleAction(Context context, int sequence, PushMessage message) {
        if (!message.isAliasAction) {
            return;
        }
        // Any other action code matches no case, so no call is made. For example, action 1 with
        // isAliasAction true does nothing.
        switch (message.action) {
            case 2:
                JPushInterface.setAlias(context, sequence, message.alias);
                break;
            case 3:
                JPushInterface.deleteAlias(context, sequence);
                break;
        }
    }
}
