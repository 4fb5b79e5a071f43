/*
 * Copies the tapped hospital's code and name from the activity's list into the shared Location
 * singleton, then toggles the activity's menu.
 */
package com.telratra;

import android.view.View;
import android.widget.AdapterView;

import com.telratra.entity.Location;

import java.util.HashMap;

class HospitalItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;

	HospitalItemClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Location location = Location.getInstance();
		// position indexes mHospitalData directly, so the list must match the adapter's rows; a
		// missing key stores null in Location.
		HashMap<String, String> hashMap = activity.mHospitalData.get(position);
		location.hospitalCode = hashMap.get("hospitalCode");
		location.hospitalName = hashMap.get("hospitalName");
		activity.mMenu.toggle();
	}

}
