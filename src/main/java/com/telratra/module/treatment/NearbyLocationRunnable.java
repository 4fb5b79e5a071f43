/*
 * Starts a nearby search for the activity using the stored location, or asks for a location first
 * when none is stored. Repeated runs while a search is outstanding only settle the list's
 * indicators.
 */
package com.telratra.module.treatment;

import android.util.Log;
import android.widget.Toast;

import com.telratra.common.tools.NetworkManager;
import com.telratra.common.view.HeadToast;
import com.telratra.entity.Location;

class NearbyLocationRunnable implements Runnable {

	final TreatmentNearbyItemActivity activity;
	NearbyLocationRunnable(TreatmentNearbyItemActivity activity) { this.activity = activity; }
	@Override
	public void run() {
		// flag is set while a search waits for its result. Runs meanwhile only close the list's
		// scroll and refresh indicators.
		if (activity.flag) {
			activity.mPullToRefreshListView.onScrollComplete(0);
			activity.mPullToRefreshListView.onRefreshComplete();
		} else {
			// flag is set before the network check, so it stays set even when the method returns
			// early because there is no connection.
			activity.flag = true;
			if (!NetworkManager.isConnnected(activity.getApplicationContext())) {
				HeadToast.showMsg(activity.getApplicationContext(), "您的网络好像出了问题，请检查", Toast.LENGTH_SHORT);
				return;
			}
			Location l = Location.getInstance();
			// Both coordinates being exactly 0.0 is taken to mean no position has been stored yet.
			if (0.0d == l.latitude && 0.0d == l.longitude) {
				activity.requestLocation();
			} else {
				Log.d("========================>", l.latitude+"---"+l.longitude);
				activity.nearBySearch(l.latitude, l.longitude, activity.mTag);
			}
		}
	}
}
