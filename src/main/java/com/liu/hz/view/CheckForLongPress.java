/*
 * Posted after a tap to fire a long press on the touched child. The outcome sets the list's touch
 * mode: REST when the long press is handled, DONE_WAITING otherwise. Nothing happens if the child
 * has scrolled off.
 */
package com.liu.hz.view;

import android.view.View;

class CheckForLongPress extends WindowRunnable implements Runnable {
    final AbsListView listView;

    CheckForLongPress(AbsListView listView) {
        super(listView);
        this.listView = listView;
    }

    @Override
    public void run() {
        // Touched adapter position minus first visible position gives the child index, e.g. 12 −
        // 10 = 2.
        View child = this.listView.getChildAt(this.listView.mMotionPosition - this.listView.mFirstPosition);
        if (child != null) {
            int position = this.listView.mMotionPosition;
            // The id is read from the adapter at run time, for the position recorded at touch
            // down.
            long id = this.listView.mAdapter.getItemId(this.listView.mMotionPosition);
            boolean handled = false;
            // A changed window or changed data skips the long press, so the gesture falls to
            // TOUCH_MODE_DONE_WAITING.
            if ((sameWindow()) && (!this.listView.mDataChanged))
                handled = this.listView.performLongPress(child, position, id);
            if (handled) {
                // A handled long press ends the gesture, so the press highlight on both the list
                // and the child is cleared.
                this.listView.mTouchMode = AbsListView.TOUCH_MODE_REST;
                this.listView.setPressed(false);
                child.setPressed(false);
            } else {
                this.listView.mTouchMode = AbsListView.TOUCH_MODE_DONE_WAITING;
            }
        }
    }
}
