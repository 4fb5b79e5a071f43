/*
 * Logs a line, then asks the ArchiveActivity it holds to request archive data from the remote
 * side; run does nothing else.
 */
package com.telratra.module.heath;

import com.telratra.common.tools.LogManager;

class ArchiveSyncRunnable implements Runnable {
    final ArchiveActivity activity;
    
    ArchiveSyncRunnable(final ArchiveActivity activity) {
        this.activity = activity;
    }
    
    public void run() {
        LogManager.d("ArchiveActivity", " synchronize  data from remote . run ---");
        this.activity.requestDataFromRemote();
    }
}
