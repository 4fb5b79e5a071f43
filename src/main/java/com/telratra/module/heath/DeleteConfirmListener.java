/*
 * When the user confirms, this records the document id as the activity's pending deletion, then
 * shows the delete alert. The id is set before the alert is shown.
 */
package com.telratra.module.heath;

import android.view.View;

import com.telratra.common.view.CustomDialog;

class DeleteConfirmListener implements CustomDialog.OnConfirmClick {
    final ArchiveActivity activity;
    private final String documentId;
    
    DeleteConfirmListener(final ArchiveActivity activity, final String documentId) {
        this.activity = activity;
        this.documentId = documentId;
    }
    
    public void onClick(final View v) {
        this.activity.mDeletedDocumentID = this.documentId;
        this.activity.showDeleteAlertDialog();
    }
}
