/*
 * Holds the UploadPhotoActivity it was built with so that a suggestion click can reach that
 * activity's hideInputMethod and its edithospital field.
 */
package com.telratra.module.heath;

import android.view.View;
import android.widget.AdapterView;

class AutoCompleteItemClickListener implements AdapterView.OnItemClickListener{
	final UploadPhotoActivity activity;
	AutoCompleteItemClickListener(UploadPhotoActivity activity){
		this.activity =activity;
	}
	
	/**
	 * Choosing a hospital only hides the keyboard for edithospital. The chosen item is not read
	 * here.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	 activity.hideInputMethod(activity.edithospital);
	}

}
