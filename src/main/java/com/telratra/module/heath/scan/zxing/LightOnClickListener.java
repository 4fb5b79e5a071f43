package com.telratra.module.heath.scan.zxing;

import android.view.View;

/**
 * Calls the capture activity's light action when clicked.
 */
class LightOnClickListener implements View.OnClickListener {
	final CaptureActivity activity;

	LightOnClickListener(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The click delegates entirely to the activity's light action.
		activity.light();
	}
}
