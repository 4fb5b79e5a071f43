/*
 * Moves mHeadache_btn to the animated x on every frame, pins y at 200 pixels, and invalidates the
 * button so it redraws.
 */
package com.telratra.module.discover;

import android.animation.ValueAnimator;

class HeadacheAnimationListener implements
        ValueAnimator.AnimatorUpdateListener {
    final DiscoverDraugActivity activity;

    HeadacheAnimationListener(DiscoverDraugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast requires a float-valued animator; an int-valued one would throw
        // ClassCastException.
        float currentX = (Float) animation.getAnimatedValue();
        activity.mHeadache_btn.setX(currentX);
        activity.mHeadache_btn.setY(200);

        activity.mHeadache_btn.invalidate();
    }
}
