/*
 * Handles the broadcast that Alarms.setNextAlert schedules: it looks up the reminder by its id
 * extra, opens AlarmAlert with that reminder's label, and on every path leaves the rescheduling to
 * Alarms, so one alarm stays pending for the next enabled reminder.
 */
package com.telratra.module.discover.tools.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the AlarmManager alarm that Alarms sets: opens the alert screen of the reminder that
 * is due and sets the alarm for the next one.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // -1 stands for a missing extra; when no enabled reminder is found, no alert opens and
        // only the next alert is set.
        int id = intent.getIntExtra(Alarms.ALARM_ID, -1);
        Alarm alarm = Alarms.getAlarm(context.getContentResolver(), id);
        if (alarm != null && alarm.enabled) {
            Intent alert = new Intent(context, AlarmAlert.class);
            alert.putExtra(AlarmAlert.LABEL, alarm.label);
            alert.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(alert);
            if (!alarm.daysOfWeek.isRepeatSet()) {
                // A reminder without repeat days rings once.
                alarm.enabled = false;
                // setAlarm stores enabled=false and itself calls setNextAlert, so returning here
                // avoids a second reschedule.
                Alarms.setAlarm(context, alarm);
                return;
            }
        }
        Alarms.setNextAlert(context);
    }
}
