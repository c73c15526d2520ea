/*
 * Starts a star's collect animation on tap: the view shrinks to a fifth of its size while sliding
 * toward the top centre of the star layout, and its listener credits the star when the slide ends.
 */
package com.pelmeren.bswBase.ui.fragment;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

class StarClickListener implements View.OnClickListener {
    final ShouyeFragment fragment;

    StarClickListener(ShouyeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        //向中间移动
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setDuration(500);
        // No pivot is given, so it shrinks toward the view's top-left corner.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.2f, 1f, 0.2f);
        scaleAnimation.setDuration(500);
        animationSet.addAnimation(scaleAnimation);
        // Offsets are relative to the view's own position: with a layout 1080 wide and a star at x
        // 300, y 400, it moves 240 right and 400 up, so its left edge ends at the middle and its
        // top at 0.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, fragment.starLayoutWidth / 2 - v.getX(), 0, -v.getY());
        translateAnimation.setDuration(500);
        animationSet.addAnimation(translateAnimation);
        animationSet.setInterpolator(new AccelerateInterpolator());
        // The listener goes on the translate part and receives this listener and the tapped view.
        translateAnimation.setAnimationListener(new StarAnimationListener(this, v));
        v.startAnimation(animationSet);
    }
}
