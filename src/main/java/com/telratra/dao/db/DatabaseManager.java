/*
 * Keeps one process-wide manager and one SqliteHelper, and shares a single writable SQLiteDatabase
 * through a reference count. Each openDatabase call increments the count and only the first one
 * opens the connection. Each closeDatabase call decrements it, and the call that brings it to zero
 * closes the connection, so every open must be matched by exactly one close. queryDatabase goes
 * straight to the helper and leaves the count alone.
 */
package com.telratra.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.telratra.app.MyApplication;

import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseManager {

    private static DatabaseManager sInstance = null;
    private static SqliteHelper sHelper = null;
    private SQLiteDatabase mDatabase;

    /**
     * Number of openDatabase calls not yet matched by closeDatabase.
     */
    private AtomicInteger mCounter = new AtomicInteger();

    public static synchronized DatabaseManager getInstance() {
        if (sInstance == null) {
            // Creates the singleton lazily, so callers do not have to call init first.
            DatabaseManager.init();
        }

        Log.d("DatabaseManager", "instance is null , must call init before you getInstance");
        return sInstance;
    }

    public static synchronized void init() {
        if (sInstance == null) {
            sInstance = new DatabaseManager();
            // The helper is built from the context held by MyApplication, so that context must be
            // set before the first call.
            sHelper = new SqliteHelper(MyApplication.getM_Context());
        }
    }

    public synchronized void closeDatabase() {
        if ((mCounter.decrementAndGet()) == 0) {
            mDatabase.close();
        }

    }

    public synchronized SQLiteDatabase openDatabase() {
        if ((mCounter.incrementAndGet()) == 1) {
            // Example: two DAOs open in turn. The count goes to 1 and then 2, only the first call
            // fetches the connection, and the second gets the same object.
            mDatabase = sHelper.getWritableDatabase();
        }
        return mDatabase;
    }

    /**
     * Counted like openDatabase: its callers pair it with closeDatabase.
     */
    public synchronized SQLiteDatabase openReadableDatabase() {
        return openDatabase();
    }

    public synchronized Cursor queryDatabase(String table, String[] columns,
                                             String selection, String[] selectionArgs, String groupBy,
                                             String having, String orderBy, String limit) {
        Cursor cursor = null;
        try {
            // Reads through the helper without the open count. On SQLiteException the trace is
            // printed and null is returned, as it also is when the helper yields no database.
            SQLiteDatabase database = sHelper.getReadableDatabase();
            if (database != null) {
                cursor = database
                        .query(table, columns, selection, selectionArgs,
                                groupBy, having, orderBy, limit);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return cursor;
    }
}
