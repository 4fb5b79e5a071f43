/*
 * Runs after an archive delete fails: it hides the loading dialog and shows the delete-failure
 * toast on the ArchiveActivity it holds.
 */
package com.telratra.module.heath;

import com.telratra.R;

class ArchiveDeleteFailRunnable implements Runnable {
    final ArchiveActivity activity;
    
    ArchiveDeleteFailRunnable(final ArchiveActivity activity) {
        this.activity = activity;
    }
    
    public void run() {
        this.activity.dismissLoadingDialog();
        this.activity.showToast(this.activity, R.string.delete_archive_error, true);
    }
}
