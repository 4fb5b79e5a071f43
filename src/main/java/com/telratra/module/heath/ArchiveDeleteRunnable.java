/*
 * Runs after an archive delete succeeds: it closes the loading dialog, shows a toast, removes the
 * item with the stored id from the activity's data, then refreshes the adapter and the view
 * visibility.
 */
package com.telratra.module.heath;

import com.telratra.R;

class ArchiveDeleteRunnable implements Runnable {
    final ArchiveActivity activity;
    private final String itemId;
    
    ArchiveDeleteRunnable(final ArchiveActivity activity, final String itemId) {
        this.activity = activity;
        this.itemId = itemId;
    }
    
    public void run() {
        this.activity.dismissLoadingDialog();
        this.activity.showToast(this.activity, R.string.delete_archive_success, true);
        this.activity.removeItemFromData(this.itemId);
        // The adapter is notified only after the removal, so the list redraws without the deleted
        // row.
        this.activity.mAdapter.notifyDataSetChanged();
        this.activity.setViewVisible();
    }
}
