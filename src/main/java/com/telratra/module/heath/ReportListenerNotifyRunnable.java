/*
 * Passes true to ObserversManager's add-report listener notification; the held activity is not
 * used in run.
 */
package com.telratra.module.heath;

import com.telratra.common.tools.ObserversManager;

class ReportListenerNotifyRunnable implements Runnable {
    final BookRecordActivity activity;
    
    ReportListenerNotifyRunnable(final BookRecordActivity activity) {
        this.activity = activity;
    }
    
    public void run() {
        ObserversManager.getInstance().notifyOnAddReportListenerChanged(true);
    }
}
