package com.telratra.module.heath.scan.zxing;

import android.view.View;

/**
 * Calls the capture activity's photo action when clicked.
 */
class PhotoOnClickListener implements View.OnClickListener {
	final CaptureActivity activity;

	PhotoOnClickListener(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The click delegates entirely to the activity's photo action.
		activity.photo();
	}
}
