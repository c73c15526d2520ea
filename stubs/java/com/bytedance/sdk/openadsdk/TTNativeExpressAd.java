// Stand-in for the ad SDK (an ad service that is not rebuilt): a plain stand-in that lets the app run;
// an interstitial express ad (interaction type 2, no download ad): render() reports success and
// showInteractionExpressAd reports the show.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class TTNativeExpressAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);

        void onAdDismiss();
    }

    private static final int INTERACTION_TYPE = 2;
    private final int id;
    private final AdSlot slot;
    private final View expressView;
    private AdInteractionListener listener;
    private TTAppDownloadListener downloadListener;

    TTNativeExpressAd(int id, Context context, AdSlot slot) {
        this.id = id;
        this.slot = slot;
        this.expressView = new View(context);
        expressView.setTag(id);
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public int getInteractionType() {
        return INTERACTION_TYPE;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    public void render() {
        if (listener != null) listener.onRenderSuccess(expressView, slot.expressWidth, slot.expressHeight);
    }

    /**
     * Ignores the activity and shows nothing; it only calls onAdShow and never onAdDismiss,
     * whereas the SDK shows the ad in a dialog over the activity.
     */
    public void showInteractionExpressAd(Activity activity) {
        if (listener != null) listener.onAdShow(expressView, INTERACTION_TYPE);
    }

    public void destroy() {
        listener = null;
        downloadListener = null;
    }
}
