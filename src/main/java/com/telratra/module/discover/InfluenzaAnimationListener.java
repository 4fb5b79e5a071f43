/*
 * Moves mInfluenza_btn to the animated x on every frame, pins y at 300 pixels, and invalidates it
 * so it redraws.
 */
package com.telratra.module.discover;

import android.animation.ValueAnimator;

class InfluenzaAnimationListener implements
        ValueAnimator.AnimatorUpdateListener {
    final DiscoverDraugActivity activity;

    InfluenzaAnimationListener(DiscoverDraugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast requires a float-valued animator; an int value would throw ClassCastException.
        activity.mInfluenza_btn.setX((Float) animation.getAnimatedValue());
        activity.mInfluenza_btn.setY(300);

        activity.mInfluenza_btn.invalidate();
    }
}
