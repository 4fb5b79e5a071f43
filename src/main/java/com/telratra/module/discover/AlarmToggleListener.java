package com.telratra.module.discover;

import android.view.View;

import com.telratra.module.discover.tools.reminder.Alarm;

/**
 * 点击闹铃监听
 */
class AlarmToggleListener implements View.OnClickListener {

    final AlarmListAdapter adapter;

    private final Alarm alarm;

    /**
     * 构造函数
     */
    AlarmToggleListener(AlarmListAdapter adapter, final Alarm alarm) {
        this.adapter = adapter;
        this.alarm = alarm;
    }

    @Override
    public void onClick(final View v) {
        // The shared checkbox is toggled first, so updateIndicatorAndAlarm receives the new state.
        adapter.activity.clockOnOff.toggle();
        adapter.activity.updateIndicatorAndAlarm(
                adapter.activity.clockOnOff.isChecked(), adapter.onOffImage,
                alarm);
    }

}
