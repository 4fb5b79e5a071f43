/*
 * Load-more hook for the nearby list: get() asks the activity for data without touching
 * mCurrentPage, and update() does nothing.
 */
package com.telratra.module.treatment;

import com.telratra.common.view.AbHttpCallback;

class NearbyLoadMoreCallback implements AbHttpCallback {

	final TreatmentNearbyItemActivity activity;
	NearbyLoadMoreCallback(TreatmentNearbyItemActivity activity) { this.activity = activity; }
	@Override
	public void get() {
		activity.requestData();
	}

	@Override
	public void update() { }
}
