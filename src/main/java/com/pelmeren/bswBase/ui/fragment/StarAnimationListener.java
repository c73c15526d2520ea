/*
 * Reacts to the end of a tapped star's collect animation by asking the fragment to credit that
 * star, then getting rid of its view.
 */
package com.pelmeren.bswBase.ui.fragment;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

class StarAnimationListener implements Animation.AnimationListener {
    final StarClickListener clickListener;
    final View view;

    StarAnimationListener(StarClickListener clickListener, View view) {
        this.clickListener = clickListener;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        //发更新请求
        String refId = view.getTag().toString();
        // The tag is the star id set in showStars, sent as refId to coin/updateCoin.do.
        clickListener.fragment.updateCoin(refId);
        // Hidden at once so it is not drawn until the posted removal runs; new Handler() binds to
        // the calling thread's looper, which for animation callbacks is the UI thread.
        view.setVisibility(View.GONE);

        //开启一个异步任务，去掉StarView
        new Handler().post(new RemoveStarViewTask(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
