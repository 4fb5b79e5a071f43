package com.telratra.module.heath;

import android.os.Message;

import java.util.List;

/**
 * Loads one page of 5 local archive rows for the current page. It then sends
 * UPDATE_UI_FROM_GET_DATA with arg1 set to 1 on success or -1 otherwise.
 */
class ArchivePageLoadRunnable implements Runnable {
    final ArchiveActivity activity;
    private final String keyword;
    private final boolean refresh;
    private final boolean success;
    
    ArchivePageLoadRunnable(final ArchiveActivity activity, final String keyword, final boolean refresh, final boolean success) {
        this.activity = activity;
        this.keyword = keyword;
        this.refresh = refresh;
        this.success = success;
    }
    
    public void run() {
        final List list = this.activity.getDataFromDatabase(this.keyword, this.refresh, this.activity.currentPage, 5);
        // A null result leaves mData untouched rather than clearing it.
        if (list != null) {
            this.activity.mData.clear();
            this.activity.mData.addAll(list);
        }
        final Message msg = Message.obtain();
        msg.arg1 = (this.success ? 1 : -1);
        msg.what = ArchiveActivity.UPDATE_UI_FROM_GET_DATA;
        this.activity.mHandler.sendMessage(msg);
        // The page counter advances even when the query returned null.
        ++this.activity.currentPage;
    }
}
