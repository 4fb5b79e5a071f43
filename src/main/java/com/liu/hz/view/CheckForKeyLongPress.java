/*
 * Posted while a key holds the list pressed. If the press and selection still stand when it runs,
 * it long-presses the selected child, or only clears the press if the data changed.
 */
package com.liu.hz.view;

import android.view.View;

class CheckForKeyLongPress extends WindowRunnable implements Runnable {
    final AbsListView listView;

    CheckForKeyLongPress(AbsListView listView) {
        super(listView);
        this.listView = listView;
    }

    @Override
    public void run() {
        if ((this.listView.isPressed()) && (this.listView.mSelectedPosition >= 0)) {
            // The selected adapter position is turned into a child index, e.g. selected 7 with
            // first visible 5 gives child 2.
            View child = this.listView.getChildAt(this.listView.mSelectedPosition - this.listView.mFirstPosition);
            if (!this.listView.mDataChanged) {
                boolean performed = false;
                // sameWindow comes from WindowRunnable and guards against the view having been
                // re-attached since this was posted.
                if (sameWindow())
                    performed = this.listView.performLongPress(child, this.listView.mSelectedPosition, this.listView.mSelectedRowId);
                if (performed) {
                    this.listView.setPressed(false);
                    child.setPressed(false);
                }
            } else {
                // Changed data cancels the long press; only the pressed state is cleared.
                this.listView.setPressed(false);
                if (child != null)
                    child.setPressed(false);
            }
        }
    }
}
