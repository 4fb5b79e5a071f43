/*
 * Handles a tap on one alarm row. It flips that row's checkbox and passes the new checked state,
 * the row's indicator image and its alarm to the activity's updateIndicatorAndAlarm.
 */
package com.telratra.module.discover;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.telratra.R;
import com.telratra.module.discover.tools.reminder.Alarm;

/**
 * 点击闹铃监听
 */
class AlarmToggleListener implements View.OnClickListener {

    final AlarmListAdapter adapter;

    /**
     * The alarm is fixed when the listener is built. bindView builds a new listener on every bind,
     * so a recycled row acts on the alarm it now shows.
     */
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
        // The tapped row's checkbox is toggled first, so updateIndicatorAndAlarm receives the new
        // state.
        CheckBox clockOnOff = (CheckBox) v.findViewById(R.id.clock_onoff);
        clockOnOff.toggle();
        adapter.activity.updateIndicatorAndAlarm(
                clockOnOff.isChecked(), (ImageView) v.findViewById(R.id.bar_onoff),
                alarm);
    }

}
