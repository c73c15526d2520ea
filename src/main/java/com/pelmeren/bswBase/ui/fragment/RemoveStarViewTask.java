/*
 * Removes one star view from the fragment's star layout; StarAnimationListener posts it to run
 * after a tapped star's collect animation has ended.
 */
package com.pelmeren.bswBase.ui.fragment;

import android.view.View;

class RemoveStarViewTask implements Runnable {
    final StarAnimationListener listener;

    RemoveStarViewTask(StarAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        //remove掉当前view
        int childCount = listener.clickListener.fragment.starLayout.getChildCount();
        for (int k = 0; k < childCount; k++) {
            View starView = listener.clickListener.fragment.starLayout.getChildAt(k);
            // Matches by identity and stops at the first hit; if the view is no longer a child,
            // for example after showStars cleared the layout, nothing is removed.
            if (starView == listener.view) {
                listener.clickListener.fragment.starLayout.removeView(starView);
                break;
            }
        }
    }
}
