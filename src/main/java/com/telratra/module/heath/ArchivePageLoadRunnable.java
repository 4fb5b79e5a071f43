package com.telratra.module.heath;

import android.os.Message;

import java.util.List;

/**
 * Loads one page of 5 local archive rows for the current page. It then sends
 * UPDATE_UI_FROM_GET_DATA with arg1 set to 1 when isCleared (a remote sync follows) or -1
 * otherwise.
 */
class ArchivePageLoadRunnable implements Runnable {
    final ArchiveActivity activity;
    private final String filter;
    private final boolean isHealth;
    private final boolean isCleared;
    
    ArchivePageLoadRunnable(final ArchiveActivity activity, final String filter, final boolean isHealth, final boolean isCleared) {
        this.activity = activity;
        this.filter = filter;
        this.isHealth = isHealth;
        this.isCleared = isCleared;
    }
    
    public void run() {
        final List list = this.activity.getDataFromDatabase(this.filter, this.isHealth, this.activity.currentPage, 5);
        // A null result leaves mData untouched rather than clearing it.
        if (list != null) {
            this.activity.mData.clear();
            this.activity.mData.addAll(list);
        }
        final Message msg = Message.obtain();
        msg.arg1 = (this.isCleared ? 1 : -1);
        msg.what = ArchiveActivity.UPDATE_UI_FROM_GET_DATA;
        this.activity.mHandler.sendMessage(msg);
        // The page counter advances even when the query returned null.
        ++this.activity.currentPage;
    }
}
