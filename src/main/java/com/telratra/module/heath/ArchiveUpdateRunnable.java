/*
 * Logs a line, then calls the activity's updateDataFromRemote with true; the meaning of that flag
 * lies in that method.
 */
package com.telratra.module.heath;

import com.telratra.common.tools.LogManager;

class ArchiveUpdateRunnable implements Runnable {
    final ArchiveActivity activity;
    
    ArchiveUpdateRunnable(final ArchiveActivity activity) {
        this.activity = activity;
    }
    
    public void run() {
        LogManager.d("ArchiveActivity", " updateData . run -- ");
        this.activity.updateDataFromRemote(true);
    }
}
