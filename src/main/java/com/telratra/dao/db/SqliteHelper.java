/*
 * Opens yiban.db at schema version 4 and builds its tables from the statement lists in
 * SqliteTableManager, dropping and recreating them on upgrade.
 */
package com.telratra.dao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

public class SqliteHelper extends SQLiteOpenHelper {

    /**
     * 数据库的名称
     */
    public static final String DATABASE_NAME = "yiban.db";
    /**
     * 数据库版本号
     */
    public static final int DATABASE_VERSION = 4;

    public SqliteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        creatTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every table in the drop list is dropped and recreated, so its rows are lost.
        // filedownloader is not in that list, and CREATE TABLE IF NOT EXISTS leaves it with its
        // rows.
        if (newVersion > oldVersion) {
            List drops = SqliteTableManager.dropTableStr();
            if (drops != null && drops.size() != 0) {
                for (Object drop : drops) {
                    db.execSQL((String) drop);
                }
            }
            creatTable(db);
        }
    }

    private void creatTable(SQLiteDatabase db) {
        List tableStrs = SqliteTableManager.creatTableStr();
        // Statements run in list order, and a null or empty list creates nothing.
        if (tableStrs != null && tableStrs.size() != 0) {
            for (Object str : tableStrs) {
                db.execSQL((String) str);
            }
        }
    }

}
