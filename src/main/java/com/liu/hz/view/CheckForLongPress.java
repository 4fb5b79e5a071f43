package com.liu.hz.view;

import android.view.View;

/**
 * Posted from CheckForTap after the long-press timeout while the touch is still down.
 */
class CheckForLongPress extends WindowRunnable implements Runnable {
    final AbsListView listView;

    CheckForLongPress(AbsListView paramAbsListView) {
        super(paramAbsListView);
        this.listView = paramAbsListView;
    }

    @Override
    public void run() {
        int i = this.listView.mMotionPosition;
        View childAt = this.listView.getChildAt(i - this.listView.mFirstPosition);
        // The touched child may have left the screen since posting. Then nothing changes.
        if (childAt != null) {
            int position = this.listView.mMotionPosition;
            long id = this.listView.mAdapter.getItemId(this.listView.mMotionPosition);
            boolean handled = false;
            // A changed window or changed data skips the long press, so the gesture falls to touch
            // mode 2.
            if ((sameWindow()) && (!this.listView.mDataChanged))
                handled = this.listView.performLongPress(childAt, position, id);
            if (handled) {
                this.listView.mTouchMode = -1;
                this.listView.setPressed(false);
                childAt.setPressed(false);
            } else {
                this.listView.mTouchMode = 2;
            }
        }
    }
}
