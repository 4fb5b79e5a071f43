/*
 * Moves mToothache_btn to the animated x on every frame, pins y at 100 pixels, and invalidates it
 * so it redraws.
 */
package com.telratra.module.discover;

import android.animation.ValueAnimator;

class ToothacheAnimationListener implements
        ValueAnimator.AnimatorUpdateListener {
    final DiscoverDraugActivity activity;

    ToothacheAnimationListener(DiscoverDraugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast requires a float-valued animator; an int value would throw ClassCastException.
        float currentX = (Float) animation.getAnimatedValue();
        activity.mToothache_btn.setX(currentX);
        activity.mToothache_btn.setY(100);

        activity.mToothache_btn.invalidate();
    }
}
