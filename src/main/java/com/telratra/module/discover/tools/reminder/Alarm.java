/*
 * Alarm maps one cursor row, read by column position, into public fields. Columns holds the
 * table's column names, content URI and the projection those positions depend on. DaysOfWeek wraps
 * the repeat bitmask and works out how many days ahead the next ring falls.
 */
package com.telratra.module.discover.tools.reminder;

import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.Calendar;

/**
 * One medication reminder: a row of AlarmProvider's table. The reminder screen has four fixed
 * slots, ids 1 to 4; a slot still at minute 59 (07:59 when new) counts as not set.
 */
public final class Alarm {

    /** Columns of the alarms table. */
    public static final class Columns implements BaseColumns {
        /**
         * Matches AlarmProvider's whole-table pattern; a single slot is this URI with its id
         * appended, which is the only form update accepts.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AlarmProvider.AUTHORITY + "/alarm");
        public static final String HOUR = "hour";
        public static final String MINUTES = "minutes";
        /** Repeat days coded by DaysOfWeek. */
        public static final String DAYS_OF_WEEK = "daysofweek";
        /** 1 when the reminder rings. */
        public static final String ENABLED = "enabled";
        /** The note shown with the reminder. */
        public static final String MESSAGE = "message";

        /**
         * The order here must match the *_INDEX constants below, which the Alarm(Cursor)
         * constructor reads by position; reordering one without the other mixes up fields.
         */
        static final String[] QUERY_COLUMNS = { _ID, HOUR, MINUTES, DAYS_OF_WEEK, ENABLED, MESSAGE };
        static final int ID_INDEX = 0;
        static final int HOUR_INDEX = 1;
        static final int MINUTES_INDEX = 2;
        static final int DAYS_OF_WEEK_INDEX = 3;
        static final int ENABLED_INDEX = 4;
        static final int MESSAGE_INDEX = 5;
    }

    /** The minute that marks a slot as not set. */
    static final int UNSET_MINUTES = 59;

    /**
     * Slot number 1..4, the row's _ID.
     */
    public int id;
    public boolean enabled;
    public int hour;
    public int minutes;
    public DaysOfWeek daysOfWeek;
    public String label;

    /**
     * Reads the row the cursor stands on; the cursor must have Columns.QUERY_COLUMNS.
     */
    public Alarm(Cursor c) {
        id = c.getInt(Columns.ID_INDEX);
        // Only exactly 1 counts as on; any other stored value reads as off.
        enabled = c.getInt(Columns.ENABLED_INDEX) == 1;
        hour = c.getInt(Columns.HOUR_INDEX);
        minutes = c.getInt(Columns.MINUTES_INDEX);
        daysOfWeek = new DaysOfWeek(c.getInt(Columns.DAYS_OF_WEEK_INDEX));
        // Empty for a slot that has never been given a note.
        label = c.getString(Columns.MESSAGE_INDEX);
    }

    /**
     * The days a reminder repeats on, one bit per day: bit 0 Monday … bit 6 Sunday. 0 means it
     * rings once.
     */
    public static final class DaysOfWeek {
        /** Every day of the week. */
        static final int EVERY_DAY = 0x7f;

        private final int mDays;

        public DaysOfWeek(int days) {
            mDays = days;
        }

        public int getCoded() {
            return mDays;
        }

        public boolean isRepeatSet() {
            return mDays != 0;
        }

        /**
         * Days to add to c to reach the next day the reminder repeats on (0 when c's day is
         * one), or -1 when it does not repeat.
         */
        public int getNextAlarm(Calendar c) {
            if (mDays == 0) {
                return -1;
            }
            // Calendar counts Sunday as 1; here Monday is 0.
            int today = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
            int dayCount = 0;
            // Example: Monday and Friday, mask 0b10001 = 17, on a Wednesday (2): offset 0 checks
            // bit 2, offset 1 checks bit 3, offset 2 hits bit 4, so it returns 2.
            for (; dayCount < 7; dayCount++) {
                int day = (today + dayCount) % 7;
                if ((mDays & (1 << day)) != 0) {
                    break;
                }
            }
            return dayCount;
        }
    }
}
