/*
 * A content provider over one SQLite table. DatabaseHelper creates the table and seeds the four
 * reminder rows on first open. query accepts the whole table or one row by id, and update accepts
 * one row by id only. Insert and delete always throw, so the row set never changes after creation.
 */
package com.telratra.module.discover.tools.reminder;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Stores the reminders in SQLite. The table holds the four slots of the reminder screen, made
 * when the database is created; rows are read and changed, never added or removed.
 */
public class AlarmProvider extends ContentProvider {

    /**
     * Alarm.Columns.CONTENT_URI is built from this value, so the two must stay in step.
     */
    static final String AUTHORITY = "com.telratra.module.discover.tools.reminder";
    private static final String TABLE = "alarms";

    private static final int ALARMS = 1;
    private static final int ALARMS_ID = 2;
    private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // "alarm" is the whole table and "alarm/#" is one row; # matches only digits, so a
        // non-numeric id matches neither pattern.
        sURLMatcher.addURI(AUTHORITY, "alarm", ALARMS);
        sURLMatcher.addURI(AUTHORITY, "alarm/#", ALARMS_ID);
    }

    /**
     * Created in onCreate; the database file itself is opened only on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    private SQLiteOpenHelper mOpenHelper;

    private static class DatabaseHelper extends SQLiteOpenHelper {
        private static final String DATABASE_NAME = "alarms.db";
        private static final int DATABASE_VERSION = 1;

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Column names come from Alarm.Columns, the same names Alarm's projection asks for.
            db.execSQL("CREATE TABLE " + TABLE + " (" + Alarm.Columns._ID + " INTEGER PRIMARY KEY, "
                    + Alarm.Columns.HOUR + " INTEGER, " + Alarm.Columns.MINUTES + " INTEGER, "
                    + Alarm.Columns.DAYS_OF_WEEK + " INTEGER, " + Alarm.Columns.ENABLED + " INTEGER, "
                    + Alarm.Columns.MESSAGE + " TEXT)");
            // Four daily slots, not set yet (07:59) and off.
            for (int id = 1; id <= 4; id++) {
                ContentValues values = new ContentValues();
                values.put(Alarm.Columns._ID, id);
                values.put(Alarm.Columns.HOUR, 7);
                values.put(Alarm.Columns.MINUTES, Alarm.UNSET_MINUTES);
                values.put(Alarm.Columns.DAYS_OF_WEEK, Alarm.DaysOfWeek.EVERY_DAY);
                values.put(Alarm.Columns.ENABLED, 0);
                values.put(Alarm.Columns.MESSAGE, "");
                db.insert(TABLE, null, values);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public boolean onCreate() {
        mOpenHelper = new DatabaseHelper(getContext());
        // Returning true reports that the provider loaded; nothing touches the database yet.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        switch (sURLMatcher.match(uri)) {
            case ALARMS:
                break;
            case ALARMS_ID:
                // For a single row, any selection from the caller is replaced; for example
                // .../alarm/3 becomes _id=3 with the caller's selection and arguments ignored.
                selection = Alarm.Columns._ID + "=?";
                selectionArgs = new String[] { uri.getLastPathSegment() };
                break;
            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }
        // A null projection returns every column. Alarm(Cursor) reads by position, so callers
        // building Alarm objects must pass Columns.QUERY_COLUMNS.
        return mOpenHelper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs,
                null, null, sortOrder);
    }

    /**
     * Sends no change notice: the reminder screen reads the rows again in onStart, and its list
     * adapter writes a row on every bind, so a notice would make it bind again and again.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Only single-row URIs are accepted; the caller's selection and arguments are never used.
        if (sURLMatcher.match(uri) != ALARMS_ID) {
            throw new UnsupportedOperationException("Cannot update URL: " + uri);
        }
        // Returns the number of rows changed: 1 for slots 1 to 4, 0 for an id with no row, such as
        // 7.
        return mOpenHelper.getWritableDatabase().update(TABLE, values, Alarm.Columns._ID + "=?",
                new String[] { Long.toString(ContentUris.parseId(uri)) });
    }

    @Override
    public String getType(Uri uri) {
        switch (sURLMatcher.match(uri)) {
            case ALARMS:
                // Standard dir and item MIME types, matching the two URI patterns.
                return "vnd.android.cursor.dir/alarms";
            case ALARMS_ID:
                return "vnd.android.cursor.item/alarms";
            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Always throws, which keeps the table at exactly the four seeded rows.
        throw new UnsupportedOperationException("The four reminder slots are fixed: " + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The four reminder slots are fixed: " + uri);
    }
}
