/*
 * Wraps the reminder rows at Alarm.Columns.CONTENT_URI: reads by id, writes through update, and
 * the scheduling rule. Every write (setAlarm, enableAlarm) ends in setNextAlert, which scans all
 * enabled rows, computes each one's next ring time with calculateAlarm and keeps a single
 * AlarmManager alarm for the earliest. Request code 0 and the same AlarmReceiver intent are used
 * each time, so a new schedule replaces the earlier pending alarm rather than adding another.
 */
package com.telratra.module.discover.tools.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import java.util.Calendar;

/**
 * Reads and changes the reminders in AlarmProvider and keeps one AlarmManager alarm set for the
 * next enabled reminder.
 */
public final class Alarms {

    /** Intent extra naming the reminder that rings. */
    static final String ALARM_ID = "alarm_id";

    private Alarms() {
    }

    /**
     * All reminders, by id.
     */
    public static Cursor getAlarmsCursor(ContentResolver contentResolver) {
        // The cursor is returned open; the caller must close it.
        return contentResolver.query(Alarm.Columns.CONTENT_URI, Alarm.Columns.QUERY_COLUMNS, null,
                null, Alarm.Columns._ID + " ASC");
    }

    /**
     * The reminder with this id, or null.
     */
    static Alarm getAlarm(ContentResolver contentResolver, int alarmId) {
        Cursor cursor = contentResolver.query(
                ContentUris.withAppendedId(Alarm.Columns.CONTENT_URI, alarmId),
                Alarm.Columns.QUERY_COLUMNS, null, null, null);
        Alarm alarm = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                alarm = new Alarm(cursor);
            }
            cursor.close();
        }
        return alarm;
    }

    /**
     * Stores time, repeat days, note and state of the reminder and sets the next alert.
     */
    static void setAlarm(Context context, Alarm alarm) {
        ContentValues values = new ContentValues();
        values.put(Alarm.Columns.HOUR, alarm.hour);
        values.put(Alarm.Columns.MINUTES, alarm.minutes);
        values.put(Alarm.Columns.DAYS_OF_WEEK, alarm.daysOfWeek.getCoded());
        values.put(Alarm.Columns.ENABLED, alarm.enabled ? 1 : 0);
        values.put(Alarm.Columns.MESSAGE, alarm.label);
        // Every column is written, so the whole Alarm object, note included, replaces the row's
        // stored values.
        context.getContentResolver().update(
                ContentUris.withAppendedId(Alarm.Columns.CONTENT_URI, alarm.id), values, null, null);
        setNextAlert(context);
    }

    /**
     * Turns the reminder on or off and sets the next alert.
     */
    public static void enableAlarm(Context context, int id, boolean enabled) {
        ContentValues values = new ContentValues();
        // Only ENABLED changes; time, repeat days and note stay as stored.
        values.put(Alarm.Columns.ENABLED, enabled ? 1 : 0);
        context.getContentResolver().update(
                ContentUris.withAppendedId(Alarm.Columns.CONTENT_URI, id), values, null, null);
        setNextAlert(context);
    }

    /**
     * The next time, from now, that a reminder at hour:minutes on these days rings.
     */
    public static Calendar calculateAlarm(int hour, int minutes, Alarm.DaysOfWeek daysOfWeek) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        int nowHour = c.get(Calendar.HOUR_OF_DAY);
        int nowMinute = c.get(Calendar.MINUTE);
        // A time already passed today means tomorrow.
        if (hour < nowHour || (hour == nowHour && minutes <= nowMinute)) {
            // Example: at 10:30 a reminder for 10:30 moves to tomorrow, since an equal minute
            // counts as passed, while 10:31 stays today.
            c.add(Calendar.DAY_OF_YEAR, 1);
        }
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minutes);
        // Seconds and milliseconds of now are cleared so the ring time falls on the start of the
        // minute.
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Days to push forward, as counted by DaysOfWeek from the chosen date; zero or less leaves
        // that date.
        int addDays = daysOfWeek.getNextAlarm(c);
        if (addDays > 0) {
            c.add(Calendar.DAY_OF_WEEK, addDays);
        }
        return c;
    }

    /**
     * Sets AlarmManager for the enabled reminder that rings first, or cancels it when none is
     * enabled. Slots that are not set (minute 59) never ring.
     */
    static void setNextAlert(Context context) {
        Alarm next = null;
        // Long.MAX_VALUE makes the first ring time found win; on a tie the earlier row in cursor
        // order stays, since only a strictly smaller time replaces it.
        long nextTime = Long.MAX_VALUE;
        Cursor cursor = context.getContentResolver().query(Alarm.Columns.CONTENT_URI,
                Alarm.Columns.QUERY_COLUMNS, Alarm.Columns.ENABLED + "=?", new String[] { "1" }, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Alarm alarm = new Alarm(cursor);
                if (alarm.minutes == Alarm.UNSET_MINUTES) {
                    continue;
                }
                long time = calculateAlarm(alarm.hour, alarm.minutes, alarm.daysOfWeek).getTimeInMillis();
                if (time < nextTime) {
                    nextTime = time;
                    next = alarm;
                }
            }
            cursor.close();
        }
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        if (next == null) {
            // cancel matches by an equal intent and request code, ignoring extras, so this removes
            // whatever alarm an earlier call set for any id.
            am.cancel(PendingIntent.getBroadcast(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        } else {
            // AlarmReceiver reads this id back, with -1 as its default.
            intent.putExtra(ALARM_ID, next.id);
            // RTC_WAKEUP treats nextTime as wall-clock milliseconds and wakes the device to
            // deliver the broadcast.
            am.set(AlarmManager.RTC_WAKEUP, nextTime, PendingIntent.getBroadcast(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
    }
}
