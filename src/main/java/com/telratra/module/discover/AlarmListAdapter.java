/*
 * Binds each alarm row from the cursor and also drives the reminder activity's shared widgets and
 * its static maps alarmMap and timeMap, both keyed by alarm id. newView inflates a row. bindView
 * looks up that row's views again, sets the alarm's enabled state to the static saveState, and
 * attaches the row and master toggle listeners. It then records the displayed time and label. When
 * updataTag is set, it also rebuilds the four tip texts from getNewAlarmMap.
 */
package com.telratra.module.discover;

import com.telratra.R;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telratra.module.discover.tools.reminder.Alarm;
import com.telratra.module.discover.tools.reminder.Alarms;
import com.telratra.module.discover.tools.reminder.DigitalClock;

import java.util.Calendar;

class AlarmListAdapter extends CursorAdapter {

    final DiscoverToolsReminderActivity activity;

    /**
     * These view fields are overwritten in every newView and bindView call, so they always refer
     * to the row handled most recently.
     */
    ImageView onOffImage;
    private View rowView;
    private DigitalClock clockView;
    /**
     * Created once in newView and reused by each bindView, which changes only the hour and minute.
     */
    private Calendar calendar;
    private TextView timeView;

    public AlarmListAdapter(final DiscoverToolsReminderActivity activity,
                            final Context context, final Cursor cursor) {
        super(context, cursor);
        this.activity = activity;
    }

    // 新建视图
    @Override
    public View newView(final Context context, final Cursor cursor,
                        final ViewGroup parent) {
        // 将视图与xml布局文件相结合
        final View view = activity.mFactory.inflate(R.layout.list_item, parent,
                false);

        clockView = (DigitalClock) view.findViewById(R.id.digitalClock);
        clockView.setLive(false);
        rowView = view.findViewById(R.id.indicator);
        onOffImage = (ImageView) rowView.findViewById(R.id.bar_onoff);
        // clockOnOff is a single activity field, so it ends up pointing at the checkbox of
        // whichever row was touched last.
        activity.clockOnOff = (CheckBox) rowView
                .findViewById(R.id.clock_onoff);
        // bindView reads this calendar, so newView must run at least once before any bind;
        // CursorAdapter calls newView before binding a fresh row.
        calendar = Calendar.getInstance();
        return view;
    }

    // 绑定视图
    @Override
    public void bindView(final View view, final Context context,
                         final Cursor cursor) {
        // The views of the row being bound: a recycled row is not the one newView made last.
        clockView = (DigitalClock) view.findViewById(R.id.digitalClock);
        rowView = view.findViewById(R.id.indicator);
        onOffImage = (ImageView) rowView.findViewById(R.id.bar_onoff);
        activity.clockOnOff = (CheckBox) rowView.findViewById(R.id.clock_onoff);
        // The Alarm is read from the cursor's current row and replaces any earlier entry with the
        // same id in alarmMap.
        final Alarm alarm = new Alarm(cursor);
        DiscoverToolsReminderActivity.alarmMap.put(alarm.id, alarm);
        // The row shows the state that enableAlarm below gives the alarm.
        alarm.enabled = DiscoverToolsReminderActivity.saveState;

        // 设置图片显示与闹铃开启还是关闭相匹配
        onOffImage
                .setImageResource(alarm.enabled ? R.drawable.ic_indicator_on
                        : R.drawable.ic_indicator_off);
        // 设置复选框显示与闹铃开启还是关闭相匹配
        activity.clockOnOff.setChecked(alarm.enabled);
        // 根据保存的信息，在程序运行时，自动修改闹铃的状态
        Alarms.enableAlarm(context, alarm.id, DiscoverToolsReminderActivity.saveState);
        // 动作监听，当点击rowView后，使图片与闹铃状态相对应
        rowView.setOnClickListener(new AlarmToggleListener(this, alarm));

        // Only the hour and minute change here; the date and seconds stay as they were when
        // newView created the calendar.
        calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(alarm.hour));
        calendar.set(Calendar.MINUTE, Integer.valueOf(alarm.minutes));

        clockView.updateTime(calendar);
        // The time is read back from the clock's own text, so timeMap stores exactly what the row
        // shows. The cast requires that text to be a plain String.
        timeView = (TextView) clockView.findViewById(R.id.timeDisplay);
        activity.timeValue = (String) timeView.getText();
        // When the displayed text is exactly "07:59", the map gets "无" instead of the time.
        if (!activity.timeValue.equals("07:59")) {
            // Four-character times get a leading zero, so "7:30" is stored as "07:30".
            if (activity.timeValue.length() == 4) {
                activity.timeValue = "0" + activity.timeValue;
            }
            DiscoverToolsReminderActivity.timeMap.put(alarm.id, activity.timeValue);
        } else {
            DiscoverToolsReminderActivity.timeMap.put(alarm.id, "无");
        }

        // A null or empty label shows the "set a note" prompt. label1View is a single widget, so
        // after a full pass it shows the label of the last alarm bound.
        if (alarm.label == null || alarm.label.length() == 0) {
            activity.label1View.setText("点击\"设置\"备注用药");
        } else {
            activity.label1View.setText(alarm.label);
        }

        activity.mybarOnOff
                .setImageResource(alarm.enabled ? R.drawable.ic_on
                        : R.drawable.ic_off);
        // alarm.enabled already equals saveState, so both setImageResource calls pick the same
        // image, and the master indicator matches the checkbox.
        activity.myclockOnOff.setChecked(DiscoverToolsReminderActivity.saveState);
        activity.mybarOnOff
                .setImageResource(activity.myclockOnOff.isChecked() ? R.drawable.ic_on
                        : R.drawable.ic_off);
        // A new master listener replaces the old one on every bind; each one wraps this adapter.
        activity.myindicator
                .setOnClickListener(new AlarmMasterToggleListener(this));

        // Tips are refreshed only while reminders are on. Ids 1 to 4 map to tip1 to tip4, and a
        // tip whose id is missing from getNewAlarmMap keeps its previous text.
        if (DiscoverToolsReminderActivity.updataTag) {
            activity.updataAlarms();
            activity.updataAlarmsView(DiscoverToolsReminderActivity.getNewAlarmMap);
            if (DiscoverToolsReminderActivity.saveState) {
                if (DiscoverToolsReminderActivity.getNewAlarmMap.get(1) != null) {
                    activity.tip1
                            .setText(activity.updateAlarm(
                                    activity.myclockOnOff.isChecked(),
                                    activity.mybarOnOff,
                                    (Alarm) DiscoverToolsReminderActivity.getNewAlarmMap.get(1)));
                }
                if (DiscoverToolsReminderActivity.getNewAlarmMap.get(2) != null) {
                    activity.tip2
                            .setText(activity.updateAlarm(
                                    activity.myclockOnOff.isChecked(),
                                    activity.mybarOnOff,
                                    (Alarm) DiscoverToolsReminderActivity.getNewAlarmMap.get(2)));
                }
                if (DiscoverToolsReminderActivity.getNewAlarmMap.get(3) != null) {
                    activity.tip3
                            .setText(activity.updateAlarm(
                                    activity.myclockOnOff.isChecked(),
                                    activity.mybarOnOff,
                                    (Alarm) DiscoverToolsReminderActivity.getNewAlarmMap.get(3)));
                }
                if (DiscoverToolsReminderActivity.getNewAlarmMap.get(4) != null) {
                    activity.tip4
                            .setText(activity.updateAlarm(
                                    activity.myclockOnOff.isChecked(),
                                    activity.mybarOnOff,
                                    (Alarm) DiscoverToolsReminderActivity.getNewAlarmMap.get(4)));
                }
            }
        }
        // This runs after every bind, whether or not the update branch ran.
        activity.setTextViewInitData();
    }
}
