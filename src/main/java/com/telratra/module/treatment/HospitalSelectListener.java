/*
 * Stores the hospital spinner's current selection as the activity's hospital filter key, then
 * refreshes the activity's data.
 */
package com.telratra.module.treatment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

class HospitalSelectListener implements OnItemSelectedListener{
	final TreatmentConsumerActivity activity;
	HospitalSelectListener(TreatmentConsumerActivity activity) { this.activity = activity; }
	@Override
	public void onItemSelected(AdapterView<?> parent,
			View view, int position, long id) {
		// Concatenating with "" turns a null selection into the text "null" instead of throwing.
		activity.mHospitalKey = activity.mHospital_sp.getSelectedItem()+"";
		activity.refreshData();
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
}
