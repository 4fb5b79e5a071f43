/*
 * Pull-to-refresh hook: get() resets mCurrentPage to 0 before requesting data, so the request
 * starts again from page 0. update() does nothing.
 */
package com.telratra.module.treatment;

import com.telratra.common.view.AbHttpCallback;

class NearbyRefreshCallback implements AbHttpCallback {

	final TreatmentNearbyItemActivity activity;
	NearbyRefreshCallback(TreatmentNearbyItemActivity activity) { this.activity = activity; }
	@Override
	public void get() {
		activity.mCurrentPage = 0;
		activity.requestData();
	}

	@Override
	public void update() { }
	
}
