/*
 * Saves the name spinner's selected text as the activity's name filter key and refreshes the
 * activity's data. Clearing the selection does nothing.
 */
package com.telratra.module.treatment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

class NameSelectListener implements OnItemSelectedListener{

	final TreatmentConsumerActivity activity;
	NameSelectListener(TreatmentConsumerActivity activity) { this.activity = activity; }
	
	@Override
	public void onItemSelected(AdapterView<?> parent,
			View view, int position, long id) {
		// Read from the spinner, not position; toString() throws if nothing is selected.
		activity.mNameKey = activity.mName_sp.getSelectedItem().toString();
		// The refresh runs after mNameKey is assigned, so it uses the newly chosen name.
		activity.refreshData();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
}
