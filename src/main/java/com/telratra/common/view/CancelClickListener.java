/*
 * Click handler that only closes the AlertDialog it was built with and calls nothing else, so it
 * fits a cancel button.
 */
package com.telratra.common.view;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final AlertDialog dialog;

	CancelClickListener(AlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
