/*
 * Wraps the activity's visibleUploadProgress call as a Runnable, so it can be handed to a handler
 * or thread.
 */
package com.telratra.module.heath;

class ShowUploadProgressRunnable implements Runnable {
    final UploadPhotoActivity activity;
    
    ShowUploadProgressRunnable(final UploadPhotoActivity activity) {
        this.activity = activity;
    }
    
    public void run() {
        this.activity.visibleUploadProgress();
    }
}
