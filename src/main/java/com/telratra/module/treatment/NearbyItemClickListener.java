/*
 * Opens TreatmentNearbyMapActivity for the tapped row of the nearby list. It passes that place's
 * coordinates and title, and false for isAll and filter. Where the row's data comes from depends
 * on the activity's mServiceType.
 */
package com.telratra.module.treatment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.telratra.entity.Restaurant;

import java.util.HashMap;
import java.util.Map;

class NearbyItemClickListener implements OnItemClickListener {
	final TreatmentNearbyItemActivity activity;
	NearbyItemClickListener(TreatmentNearbyItemActivity activity) { this.activity = activity; }
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Intent it = new Intent();
		switch (activity.mServiceType) {
		case HOSPITAL:
		case DRAUGSTORE:
			Map<String, Object> map = new HashMap<String, Object>();
			// List positions run one ahead of mDefaultData. Row 1 reads element 0, and a tap on
			// row 0 would ask for index -1 and throw. The map holds the coordinates under
			// "latitude" and "longtitude".
			map = activity.mDefaultData.get(position - 1);
			it.putExtra("latitude", (Double) map.get("latitude"));
			it.putExtra("longtitude", (Double) map.get("longtitude"));
			it.putExtra("title", (String)map.get("title"));
			it.putExtra("isAll", false);
			it.setClass(activity, TreatmentNearbyMapActivity.class);
			break;
		case RESTAURANT:
			// For restaurants the Restaurant object is read straight from the list view at the
			// same position, with no offset.
			Restaurant r = (Restaurant) activity.mPullToRefreshListView.getItemAtPosition(position);
			it.putExtra("latitude", r.LATITUDE);
			it.putExtra("longitude", r.LONGTITUDE);
			it.putExtra("title", r.TITLE);
			it.putExtra("latitude", r.LATITUDE);
			it.putExtra("longtitude", r.LONGTITUDE);
			it.putExtra("title", r.TITLE);
			it.putExtra("isAll", false);
			it.setClass(activity, TreatmentNearbyMapActivity.class);
			break;
		}
		// The filter flag is added after the switch, so it goes on the intent in every case.
		it.putExtra("filter", false);
		activity.startActivity(it);

	}
}
