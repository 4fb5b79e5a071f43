/*
 * Runs as the confirm action of the cancel-collection dialog. It sends the user flag, password,
 * action code "3" and the stored collection ID to DiscoverHeath.collectRequestData, and the reply
 * goes to the activity's cleanCollectHandler.
 */
package com.telratra.module.discover;

import android.view.View;

import com.telratra.common.view.CustomDialog;
import com.telratra.entity.DiscoverHeath;

class CancelCollectConfirmListener implements CustomDialog.OnConfirmClick {
	final MyCollectLongClickListener parent;
	private final String collectID;

	CancelCollectConfirmListener(MyCollectLongClickListener parent, String collectID) {
		this.parent = parent;
		this.collectID = collectID;
	}

	@Override
	public void onClick(View v) {
		// collectID was captured when the long press opened the dialog.
		DiscoverHeath.collectRequestData(
				parent.activity.userFlag, parent.activity.userPass,
				"3", collectID,
				parent.activity.cleanCollectHandler);
	}
}
