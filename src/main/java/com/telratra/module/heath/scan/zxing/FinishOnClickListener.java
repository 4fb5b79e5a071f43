/*
 * Click listener that closes the given capture activity by calling its finish() whenever the
 * attached view is clicked.
 */
package com.telratra.module.heath.scan.zxing;

import android.view.View;

/**
 * Finishes the capture activity when clicked.
 */
class FinishOnClickListener implements View.OnClickListener {
	final CaptureActivity activity;

	FinishOnClickListener(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
