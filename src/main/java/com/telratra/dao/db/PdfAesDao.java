/*
 * Keeps a per-user value for each file name in isNeedJieMi, one row per (userFlag, fileName) pair.
 * select reads the JiaMi value for a pair and falls back to "0" when no row exists, and update
 * sets it to "1". Each public method brackets its work with DatabaseManager's counted open and
 * close.
 */
package com.telratra.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telratra.entity.PdfModel;

import java.util.ArrayList;
import java.util.List;

public class PdfAesDao {

    private DatabaseManager mDatabase = DatabaseManager.getInstance();

    protected void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    protected PdfModel cursorToData(final Cursor cursor) {
        PdfModel model = new PdfModel();
        // Column 0 is userFlag and is skipped, 1 is fileName and 2 is JiaMi.
        model.setFileName(cursor.getString(1));
        model.setJiaMi(cursor.getString(2));
        return model;
    }

    public void deleteByFileName(String fileName, String userFlag) {
        SQLiteDatabase database = mDatabase.openDatabase();
        String sql = "delete from isNeedJieMi WHERE userFlag=? and fileName= ?";
        // Bind order matches the placeholders: userFlag, then fileName.
        String[] bindArgs = new String[]{userFlag, fileName};
        database.execSQL(sql, bindArgs);
        mDatabase.closeDatabase();
    }


    /**
     * isNeedJieMi is UNIQUE on (userFlag, fileName), so a second insert for the same pair throws
     * from execSQL; the database is closed either way.
     */
    public void insert(PdfModel model, String userFlag) {
        SQLiteDatabase database = mDatabase.openDatabase();
        String sql = "INSERT INTO isNeedJieMi (userFlag,fileName,JiaMi) VALUES (?,?,?)";
        String[] bindArgs = new String[]{userFlag, model
                .getFileName(), model.getJiaMi()};
        try {
            database.execSQL(sql, bindArgs);
        } finally {
            mDatabase.closeDatabase();
        }
    }

    protected List manageCursor(Cursor cursor) {
        List list = new ArrayList<PdfModel>();
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                PdfModel data = cursorToData(cursor);
                list.add(data);
                cursor.moveToNext();
            }
        }
        return list;
    }

    public String select(String fileName, String userFlag) {
        SQLiteDatabase database = mDatabase.openDatabase();
        String sql = "select JiaMi from isNeedJieMi WHERE userFlag=? and fileName=?";
        Cursor cursor = database.rawQuery(sql, new String[]{userFlag, fileName});
        // Default returned when no row exists for the pair.
        String jiaMi = "0";
        if (cursor.moveToFirst()) {
            jiaMi = cursor.getString(0);
        }
        closeCursor(cursor);
        mDatabase.closeDatabase();
        return jiaMi;
    }

    public void update(String fileName, String userFlag) {
        SQLiteDatabase database = mDatabase.openDatabase();
        // Changes only an existing row. When the pair has no row, nothing is written and select
        // keeps returning "0".
        String sql = "UPDATE isNeedJieMi SET JiaMi = ? WHERE userFlag=? and fileName= ?";
        String[] bindArgs = new String[]{"1", userFlag, fileName};
        database.execSQL(sql, bindArgs);
        mDatabase.closeDatabase();
    }
}
