/*
 * Smoothly scrolls the upload activity's scroll view to the stored vertical offset, with a
 * horizontal offset of 0.
 */
package com.telratra.module.heath;

class ScrollToRunnable implements Runnable {
    final UploadPhotoActivity activity;
    private final int scrollY;
    
    ScrollToRunnable(final UploadPhotoActivity activity, final int scrollY) {
        this.activity = activity;
        this.scrollY = scrollY;
    }
    
    public void run() {
        this.activity.mScrollView.smoothScrollTo(0, this.scrollY);
    }
}
