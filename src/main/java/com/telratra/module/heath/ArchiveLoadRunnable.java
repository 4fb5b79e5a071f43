package com.telratra.module.heath;

import com.telratra.common.tools.LogManager;

/**
 * Reloads archive rows from the local database. Note the argument order (isCleared, filter,
 * isHealth) differs from the paged overload.
 */
class ArchiveLoadRunnable implements Runnable {
    final ArchiveActivity activity;
    private final boolean isCleared;
    private final String filter;
    private final boolean isHealth;
    
    ArchiveLoadRunnable(final ArchiveActivity activity, final boolean isCleared, final String filter, final boolean isHealth) {
        this.activity = activity;
        this.isCleared = isCleared;
        this.filter = filter;
        this.isHealth = isHealth;
    }
    
    public void run() {
        LogManager.d("ArchiveActivity", " getDataFromLocal . run --- ");
        this.activity.getDataFromDatabase(this.isCleared, this.filter, this.isHealth);
    }
}
