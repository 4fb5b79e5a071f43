/*
 * Click handler for an AlertDialog's confirm button: it closes the dialog first, then calls its
 * listener's okOnclick if one is set.
 */
package com.telratra.common.view;

import android.view.View;

class OkClickListener implements View.OnClickListener {
	final AlertDialog dialog;

	OkClickListener(AlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (dialog.mListener != null) {
			dialog.mListener.okOnclick();
		}
	}
}
