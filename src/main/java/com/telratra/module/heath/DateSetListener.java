/*
 * A DatePickerDialog callback bound to one UploadPhotoActivity, whose editdate text it overwrites
 * each time a date is confirmed.
 */
package com.telratra.module.heath;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Writes the picked date into the upload form's date field.
 */
class DateSetListener implements DatePickerDialog.OnDateSetListener {
	final UploadPhotoActivity activity;

	DateSetListener(UploadPhotoActivity activity) {
		this.activity = activity;
	}

	/**
	 * Same "yyyy-M-d" form as the date the form starts with: the month is zero-based, hence the
	 * +1, and nothing is zero-padded.
	 */
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// Example: month index 2 and day 5 end the text with -3-5.
		activity.editdate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
	}
}
