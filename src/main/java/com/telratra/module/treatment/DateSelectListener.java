/*
 * Turns the period chosen in the date spinner into a start and end time and asks the activity to
 * reload data for that range. The end is always the current time. The start is the current time
 * moved back by whole calendar months.
 */
package com.telratra.module.treatment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

import java.util.Calendar;
import java.util.Date;

class DateSelectListener implements OnItemSelectedListener {
	final TreatmentConsumerActivity activity;
	DateSelectListener(TreatmentConsumerActivity activity) { this.activity = activity; }
	@Override
	public void onItemSelected(AdapterView<?> parent,
			View view, int position, long id) {
		// Matching is done on the text of the selected entry, not on position, so each label must
		// equal one of the four strings exactly. Any other text requests nothing.
		String text = activity.mDate_sp.getSelectedItem().toString();
		// Calendar and Date are both created here at the current time, so every range ends at the
		// moment of selection.
		Calendar calendar = Calendar.getInstance();
		Date date = new Date();
		long currentTime = date.getTime();
		long pastTime = 0L;
		if (text.equals("最近六个月")) {
			calendar.add(Calendar.MONTH, -6);
			pastTime = calendar.getTimeInMillis();
			activity.requestData(activity.getTime(pastTime), activity.getTime(currentTime));
		} else if (text.equals("最近三个月")) {
			calendar.add(Calendar.MONTH, -3);
			pastTime = calendar.getTimeInMillis();
			activity.requestData(activity.getTime(pastTime), activity.getTime(currentTime));
		} else if (text.equals("最近一个月")) {
			calendar.add(Calendar.MONTH, -1);
			pastTime = calendar.getTimeInMillis();
			activity.requestData(activity.getTime(pastTime), activity.getTime(currentTime));
		} else if (text.equals("所有月份")) {
			// The all-months label reaches back 12 months, the same call pattern as the shorter
			// periods.
			calendar.add(Calendar.MONTH, -12);
			pastTime = calendar.getTimeInMillis();
			activity.requestData(activity.getTime(pastTime), activity.getTime(currentTime));
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
