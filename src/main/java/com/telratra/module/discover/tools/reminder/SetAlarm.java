/*
 * Preference screen over reminder rows 1 to 4, one per time key, where key index i maps to id i+1.
 * A tap opens AlarmTimeSetListener for that row, which calls back into saveTime; each save writes
 * the row through Alarms, records it in DiscoverToolsReminderActivity.getNewAlarmMap, may show a
 * toast of the time left and refreshes every summary. The note is stored in every row but read
 * from row 1.
 */
package com.telratra.module.discover.tools.reminder;

import android.content.Context;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.Toast;

import com.telratra.R;
import com.telratra.module.discover.DiscoverToolsReminderActivity;

/**
 * 设置提醒：the times of the four reminder slots and the note shown with them. Tapping a slot
 * opens a time picker; its "清除" button empties the slot.
 */
public class SetAlarm extends PreferenceActivity implements Preference.OnPreferenceClickListener,
        Preference.OnPreferenceChangeListener {

    /** Preference keys of slots 1 to 4 (alarm_prefs.xml). */
    private static final String[] TIME_KEYS = { "time1", "time2", "time3", "time4" };
    private static final String LABEL_KEY = "label";

    private EditTextPreference mLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.clock_title);
        addPreferencesFromResource(R.xml.alarm_prefs);
        for (String key : TIME_KEYS) {
            findPreference(key).setOnPreferenceClickListener(this);
        }
        mLabel = (EditTextPreference) findPreference(LABEL_KEY);
        mLabel.setOnPreferenceChangeListener(this);
        // Fills the summaries from the stored rows before the screen shows.
        updatePrefs();
    }

    /**
     * Shows each slot's time, or "未设置", and the note.
     */
    final void updatePrefs() {
        for (int i = 0; i < TIME_KEYS.length; i++) {
            Alarm alarm = Alarms.getAlarm(getContentResolver(), i + 1);
            // Example: hour 9, minute 5 shows 09:05; a minute equal to UNSET_MINUTES shows the
            // unset text whatever the hour.
            findPreference(TIME_KEYS[i]).setSummary(alarm.minutes == Alarm.UNSET_MINUTES
                    ? getString(R.string.reminder_unset)
                    : String.format("%02d:%02d", alarm.hour, alarm.minutes));
            // All rows hold the same note, since onPreferenceChange writes it to each, so row 1
            // alone is read for it.
            if (i == 0) {
                mLabel.setText(alarm.label);
                mLabel.setSummary(alarm.label);
            }
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        for (int i = 0; i < TIME_KEYS.length; i++) {
            // Keys are matched by text to find the slot; an unknown key returns false so the
            // default handling runs.
            if (TIME_KEYS[i].equals(preference.getKey())) {
                Alarm alarm = Alarms.getAlarm(getContentResolver(), i + 1);
                new AlarmTimeSetListener(this, alarm).show();
                return true;
            }
        }
        return false;
    }

    /**
     * The note applies to all four slots.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // EditTextPreference delivers its new text as a String.
        String label = (String) newValue;
        for (int id = 1; id <= TIME_KEYS.length; id++) {
            Alarm alarm = Alarms.getAlarm(getContentResolver(), id);
            alarm.label = label;
            // Each setAlarm also recomputes the next alert, so the four writes reschedule four
            // times.
            Alarms.setAlarm(this, alarm);
        }
        mLabel.setSummary(label);
        // Returning true lets the preference keep the new text as well.
        return true;
    }

    /**
     * Stores the slot's new time. The slot keeps its on/off state, which follows the reminder
     * screen's master switch; the reminder screen reads the changed slot from getNewAlarmMap.
     */
    final void saveTime(Alarm alarm, int hour, int minutes) {
        alarm.hour = hour;
        alarm.minutes = minutes;
        Alarms.setAlarm(this, alarm);
        DiscoverToolsReminderActivity.getNewAlarmMap.put(alarm.id, alarm);
        // No toast for a disabled slot or a cleared one, since neither will ring.
        if (alarm.enabled && minutes != Alarm.UNSET_MINUTES) {
            popAlarmSetToast(this, hour, minutes, alarm.daysOfWeek);
        }
        updatePrefs();
    }

    /**
     * Shows how long from now until a reminder at hour:minutes rings.
     */
    public static void popAlarmSetToast(Context context, int hour, int minutes,
            Alarm.DaysOfWeek daysOfWeek) {
        // Uses the same calculateAlarm as setNextAlert, so the toast matches the time actually
        // scheduled.
        long alarm = Alarms.calculateAlarm(hour, minutes, daysOfWeek).getTimeInMillis();
        Toast.makeText(context, formatToast(context, alarm), Toast.LENGTH_LONG).show();
    }

    /**
     * The time from now until timeInMillis in days, hours and minutes, e.g. "3小时20分钟后提醒"
     * (formats in R.array.alarm_set).
     */
    public static String formatToast(Context context, long timeInMillis) {
        long delta = timeInMillis - System.currentTimeMillis();
        // Integer division drops seconds. Example: a delta of 27 h 20 min 30 s gives hours 27 and
        // minutes 20, then days 1 and hours 3.
        long hours = delta / (1000 * 60 * 60);
        long minutes = delta / (1000 * 60) % 60;
        long days = hours / 24;
        hours = hours % 24;

        String daySeq = (days == 0) ? "" : (days == 1) ? context.getString(R.string.day)
                : context.getString(R.string.days, Long.toString(days));
        String minSeq = (minutes == 0) ? "" : (minutes == 1) ? context.getString(R.string.minute)
                : context.getString(R.string.minutes, Long.toString(minutes));
        String hourSeq = (hours == 0) ? "" : (hours == 1) ? context.getString(R.string.hour)
                : context.getString(R.string.hours, Long.toString(hours));

        boolean dispDays = days > 0;
        boolean dispHour = hours > 0;
        boolean dispMinute = minutes > 0;
        // Bit 1 marks days, 2 hours, 4 minutes; the example above gives 1|2|4 = 7 and picks
        // formats[7], while 3 h 20 min gives 6. The array needs eight entries, index 0 meaning
        // under a minute, and each format gets all three parts, empty ones included.
        int index = (dispDays ? 1 : 0) | (dispHour ? 2 : 0) | (dispMinute ? 4 : 0);
        String[] formats = context.getResources().getStringArray(R.array.alarm_set);
        return String.format(formats[index], daySeq, hourSeq, minSeq);
    }
}
