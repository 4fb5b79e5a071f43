/*
 * Posted as a callback on an AbsListView during a touch, it works on the list's shared touch
 * state. It finds the touched child from mMotionPosition − mFirstPosition, then hands off to a
 * reused CheckForLongPress that is posted with the system long-press timeout. A null child or one
 * with focusable content leaves the mode at TAP and shows no press. When the data has changed, or
 * the list is not long-clickable, the mode goes straight to DONE_WAITING.
 */
package com.liu.hz.view;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Runs after the tap delay. It moves touch mode DOWN to TAP and, for a child without focusable
 * content, shows the press and arms the long-press check.
 */
final class CheckForTap implements Runnable {
    final AbsListView listView;

    CheckForTap(AbsListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        // Any mode other than DOWN means the gesture has already moved on, so nothing happens.
        if (this.listView.mTouchMode == AbsListView.TOUCH_MODE_DOWN) {
            this.listView.mTouchMode = AbsListView.TOUCH_MODE_TAP;
            View child = this.listView.getChildAt(this.listView.mMotionPosition - this.listView.mFirstPosition);
            if ((child != null) && (!child.hasFocusable())) {
                this.listView.mLayoutMode = 0;
                if (!this.listView.mDataChanged) {
                    child.setPressed(true);
                    this.listView.setPressed(true);
                    // Children are laid out before the selector is placed, so positionSelector
                    // works on the current child bounds.
                    this.listView.layoutChildren();
                    this.listView.positionSelector(this.listView.mMotionPosition, child);
                    this.listView.refreshDrawableState();
                    int longPressTimeout = ViewConfiguration.getLongPressTimeout();
                    boolean longClickable = this.listView.isLongClickable();
                    if (this.listView.mSelector != null) {
                        Drawable current = this.listView.mSelector.getCurrent();
                        // A transition selector runs over exactly the long-press timeout, so its
                        // animation ends when the long press would fire. Otherwise it is reset to
                        // its start state.
                        if ((current != null) && ((current instanceof TransitionDrawable))) {
                            if (longClickable)
                                ((TransitionDrawable) current).startTransition(longPressTimeout);
                            else
                                ((TransitionDrawable) current).resetTransition();
                        }
                    }
                    if (longClickable) {
                        // One CheckForLongPress instance is created lazily and reused for later
                        // taps.
                        if (this.listView.mPendingCheckForLongPress == null)
                            this.listView.mPendingCheckForLongPress = new CheckForLongPress(this.listView);
                        // Records the window attach count now, so that sameWindow in the runnable
                        // can detect a detach and re-attach before it fires.
                        this.listView.mPendingCheckForLongPress.rememberWindowAttachCount();
                        this.listView.postDelayed(this.listView.mPendingCheckForLongPress, longPressTimeout);
                    } else {
                        // Without long-click support there is nothing left to wait for, so the
                        // gesture moves to DONE_WAITING at once.
                        this.listView.mTouchMode = AbsListView.TOUCH_MODE_DONE_WAITING;
                    }
                } else {
                    this.listView.mTouchMode = AbsListView.TOUCH_MODE_DONE_WAITING;
                }
            }
        }
    }
}
