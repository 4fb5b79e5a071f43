package com.telratra.module.heath;

import com.telratra.common.tools.LogManager;

/**
 * Reloads archive rows from the local database. Note the argument order (reset, keyword, isFinal)
 * differs from the paged overload.
 */
class ArchiveLoadRunnable implements Runnable {
    final ArchiveActivity activity;
    private final boolean reset;
    private final String keyword;
    private final boolean isFinal;
    
    ArchiveLoadRunnable(final ArchiveActivity activity, final boolean reset, final String keyword, final boolean isFinal) {
        this.activity = activity;
        this.reset = reset;
        this.keyword = keyword;
        this.isFinal = isFinal;
    }
    
    public void run() {
        LogManager.d("ArchiveActivity", " getDataFromLocal . run --- ");
        this.activity.getDataFromDatabase(this.reset, this.keyword, this.isFinal);
    }
}
