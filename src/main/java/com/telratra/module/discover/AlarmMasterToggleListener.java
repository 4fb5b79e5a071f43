/*
 * Handles taps on the master reminder switch. It flips myclockOnOff and copies the new state into
 * the static saveState, which AlarmListAdapter.bindView uses as every alarm's enabled state.
 * Turning the switch off stops the alert service and blanks the four tips. Turning it on fills the
 * tips from the alarms that bindView stored in alarmMap under ids 1 to 4.
 */
package com.telratra.module.discover;

import android.content.Intent;
import android.view.View;

import com.telratra.module.discover.tools.reminder.Alarm;

/**
 * 总闹铃开关监听
 */
class AlarmMasterToggleListener implements View.OnClickListener {

    final AlarmListAdapter adapter;

    AlarmMasterToggleListener(AlarmListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View v) {
        // The switch is toggled before it is read, so each branch below sees the new state.
        adapter.activity.myclockOnOff.toggle();
        if (!adapter.activity.myclockOnOff.isChecked()) {
            DiscoverToolsReminderActivity.saveState = false;
            adapter.activity.label2View.setText("提醒已关闭");
            adapter.activity
                    .stopService(new Intent("com.telratra.module.discover.tools.reminder.ALARM_ALERT").setPackage(adapter.activity.getPackageName()));
            adapter.activity.tip1.setText("");
            adapter.activity.tip2.setText("");
            adapter.activity.tip3.setText("");
            adapter.activity.tip4.setText("");
        } else {
            DiscoverToolsReminderActivity.saveState = true;
            adapter.activity.label2View.setText("提醒已开启");
            // Each tip is set from updateAlarm, given the new checked state, the master indicator
            // image and the alarm with the matching id.
            adapter.activity.tip1.setText(adapter.activity
                    .updateAlarm(adapter.activity.myclockOnOff.isChecked(),
                            adapter.activity.mybarOnOff,
                            (Alarm) DiscoverToolsReminderActivity.alarmMap.get(1)));
            adapter.activity.tip2.setText(adapter.activity
                    .updateAlarm(adapter.activity.myclockOnOff.isChecked(),
                            adapter.activity.mybarOnOff,
                            (Alarm) DiscoverToolsReminderActivity.alarmMap.get(2)));
            adapter.activity.tip3.setText(adapter.activity
                    .updateAlarm(adapter.activity.myclockOnOff.isChecked(),
                            adapter.activity.mybarOnOff,
                            (Alarm) DiscoverToolsReminderActivity.alarmMap.get(3)));
            adapter.activity.tip4.setText(adapter.activity
                    .updateAlarm(adapter.activity.myclockOnOff.isChecked(),
                            adapter.activity.mybarOnOff,
                            (Alarm) DiscoverToolsReminderActivity.alarmMap.get(4)));
        }
        // This runs in both branches, using alarmMap as bindView last filled it.
        adapter.activity.updataAlarmsView(DiscoverToolsReminderActivity.alarmMap);
    }
}
