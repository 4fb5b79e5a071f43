/*
 * Stores a date picked in the due-date tool into the activity and shows it in the input field. The
 * month arrives zero-based and is displayed plus one.
 */
package com.telratra.module.discover;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/*
 * 预产期计算日期设置回调
 */
final class EdcDateSetListener implements DatePickerDialog.OnDateSetListener{
  final DiscoverToolsEdcActivity activity;
  EdcDateSetListener(DiscoverToolsEdcActivity eac){
    activity = eac;
  }
  @Override
  public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
    activity.mTime_edt.setText(""+year+"年"+(monthOfYear+1)+"月"+dayOfMonth+"日");
    activity.mYear = year;
    activity.mMonth = monthOfYear;
    activity.mDay = dayOfMonth;
  }
}
