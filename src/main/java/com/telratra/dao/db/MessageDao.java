/*
 * Stores messages in MyMessage per user, keyed by userFlag and mId, and reads back at most the
 * newest 30 for a user. Every public method brackets its work with the counted openDatabase and
 * closeDatabase. Rows become InfoModel objects through manageCursor and cursorToData.
 * selectUnReadCount counts rows whose isClick is "0", and both update methods set isClick to "1".
 */
package com.telratra.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telratra.entity.InfoModel;

import java.util.ArrayList;
import java.util.List;

public class MessageDao {

    private DatabaseManager mDatabase = DatabaseManager.getInstance();

    protected void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    protected InfoModel cursorToData(final Cursor cursor) {
        InfoModel model = new InfoModel();
        // Columns follow the MyMessage layout: 0 mId, 1 userFlag (skipped), 2 msgType, 3 isClick,
        // 4 content, 5 pushTime. So isClick feeds isRead and msgType feeds type.
        model.setId(cursor.getString(0));
        model.setContent(cursor.getString(4));
        model.setIsRead(cursor.getString(3));
        model.setType(cursor.getString(2));
        model.setPushTime(cursor.getString(5));
        return model;
    }

    public void deleteByMId(String mId, String userFlag) {
        SQLiteDatabase database = mDatabase.openDatabase();
        String sql = "delete from MyMessage where userFlag=? and mId=?";
        // Bind order matches the placeholders: userFlag first, then mId.
        String[] bindArgs = new String[]{userFlag, mId};
        database.execSQL(sql, bindArgs);
        mDatabase.closeDatabase();
    }

    /**
     * MyMessage is UNIQUE on (userFlag, mId). Inserting the same pair twice makes execSQL throw a
     * constraint exception; the database is closed either way.
     */
    public void insert(InfoModel model, String userFlag) {
        SQLiteDatabase database = mDatabase.openDatabase();
        String sql = "INSERT INTO MyMessage (mId,userFlag,msgType,isClick,content,pushTime) VALUES (?,?,?,?,?,?)";
        String[] bindArgs = new String[]{model.getId(), userFlag, model
                .getType(), model.getIsRead(), model.getContent(),
                model.getPushTime()};
        try {
            database.execSQL(sql, bindArgs);
        } finally {
            mDatabase.closeDatabase();
        }
    }

    protected List manageCursor(Cursor cursor) {
        List list = new ArrayList<InfoModel>();
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                InfoModel data = cursorToData(cursor);
                list.add(data);
                cursor.moveToNext();
            }
        }
        return list;
    }

    public List select(String userFlag) {
        SQLiteDatabase database = mDatabase.openDatabase();
        // pushTime is an NVARCHAR column, so the sort compares text, not numbers.
        String sql = "select * from MyMessage WHERE userFlag=? order by pushTime desc limit 30";
        Cursor cursor = database.rawQuery(sql, new String[]{userFlag});
        List messageList = manageCursor(cursor);
        closeCursor(cursor);
        mDatabase.closeDatabase();
        return messageList;
    }

    //获取未读数据的数量
    public int selectUnReadCount(String userFlag) {
        SQLiteDatabase database = mDatabase.openDatabase();
        // Counts only within the same 30 rows that select returns. With 35 messages where only the
        // 5 oldest are unread, the result is 0.
        String sql = "select count(*) from (select * from MyMessage WHERE userFlag=? order by pushTime desc limit 30) WHERE isClick=?";
        Cursor cursor = database.rawQuery(sql, new String[]{userFlag, "0"});
        int count = 0;
        // count(*) always yields exactly one row, so this reads the count whenever the query runs.
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        closeCursor(cursor);
        mDatabase.closeDatabase();
        return count;
    }

    public void updateAll(String userFlag) {
        SQLiteDatabase database = mDatabase.openDatabase();
        // Marks every message of this user as read, not only the 30 that select shows.
        String sql = "UPDATE MyMessage SET isClick = ? WHERE userFlag=?";
        String[] bindArgs = new String[]{"1", userFlag};
        database.execSQL(sql, bindArgs);
        mDatabase.closeDatabase();
    }

    public void updateByMId(String mId, String userFlag) {
        SQLiteDatabase database = mDatabase.openDatabase();
        String sql = "UPDATE MyMessage SET isClick = ? WHERE userFlag=? and mId = ?";
        String[] bindArgs = new String[]{"1", userFlag, mId};
        database.execSQL(sql, bindArgs);
        mDatabase.closeDatabase();
    }
}
