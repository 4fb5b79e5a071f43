/*
 * Remembers the list's window attach count when rememberWindowAttachCount is called; sameWindow
 * later tells whether the list has window focus and has not been attached again since.
 */
package com.liu.hz.view;

/**
 * A runnable posted to the list that must not act after the list has been detached and attached
 * again in between (for example to a new window).
 */
class WindowRunnable {
    final AbsListView listView;
    private int mOriginalAttachCount;

    WindowRunnable(AbsListView listView) {
        this.listView = listView;
    }

    public void rememberWindowAttachCount() {
        mOriginalAttachCount = listView.windowAttachCount();
    }

    public boolean sameWindow() {
        return listView.hasWindowFocus() && listView.windowAttachCount() == mOriginalAttachCount;
    }
}
