/*
 * Opens a TimePickerDialog preset to one slot's stored time and hands the result to
 * SetAlarm.saveTime. The same object is the picker's time callback and the click listener of its
 * neutral clear button, which saves hour 7 with Alarm.UNSET_MINUTES.
 */
package com.telratra.module.discover.tools.reminder;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.TimePicker;

import com.telratra.R;

/**
 * The time picker of one reminder slot. "确定" stores the picked time; "清除" sets the slot back
 * to not set (07:59).
 */
class AlarmTimeSetListener implements TimePickerDialog.OnTimeSetListener,
        DialogInterface.OnClickListener {
    final SetAlarm activity;
    private final Alarm alarm;

    AlarmTimeSetListener(SetAlarm activity, Alarm alarm) {
        this.activity = activity;
        this.alarm = alarm;
    }

    final void show() {
        // The final true selects 24-hour mode, matching the HH:mm summaries SetAlarm shows.
        TimePickerDialog dialog = new TimePickerDialog(activity, this, alarm.hour, alarm.minutes, true);
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, activity.getString(R.string.reminder_clear), this);
        dialog.show();
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        activity.saveTime(alarm, hourOfDay, minute);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.saveTime(alarm, 7, Alarm.UNSET_MINUTES);
    }
}
