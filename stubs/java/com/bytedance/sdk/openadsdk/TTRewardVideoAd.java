// Stand-in for the ad SDK (an ad service that is not rebuilt): a plain stand-in that lets the app run;
// showing a reward ad runs, on the main looper, onAdShow, onVideoComplete,
// onRewardVerify(true, the slot's amount and name) and onAdClose.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class TTRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }

    private final int id;
    private final AdSlot slot;
    private RewardAdInteractionListener listener;
    private TTAppDownloadListener downloadListener;

    TTRewardVideoAd(int id, AdSlot slot) {
        this.id = id;
        this.slot = slot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    /**
     * Plays no video and ignores the activity: the listener gets show, completion, a verified
     * reward and close in one go, unlike the SDK's full-screen player.
     */
    public void showRewardVideoAd(Activity activity) {
        Log.d("TTAdSdk", "reward ad " + id + " shown for code " + slot.codeId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                listener.onAdShow();
                listener.onVideoComplete();
                listener.onRewardVerify(true, slot.rewardAmount, slot.rewardName);
                listener.onAdClose();
            }
        });
    }
}
