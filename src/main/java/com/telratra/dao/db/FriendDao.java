/*
 * Reads and writes the friend table through the shared DatabaseManager. Each public method opens
 * the counted connection at the start and closes it at the end. Queries turn the cursor into a
 * list of Friend objects through manageCursor and cursorToData. Both depend on the column order in
 * which SqliteTableManager creates the table.
 */
package com.telratra.dao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telratra.entity.Friend;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FriendDao {

    private DatabaseManager mDatabase = DatabaseManager.getInstance();

    protected void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    protected Friend cursorToData(final Cursor cursor) {
        Friend friend = new Friend();
        // Indices follow the table layout: 0 id, 1 nickName, 2 name, 3 mobile, 4 cid. Index 1
        // therefore feeds the nick name and index 2 the name. The id column is declared INT but is
        // read back as a string.
        friend.setId(cursor.getString(0));
        friend.setName(cursor.getString(2));
        friend.setNickName(cursor.getString(1));
        friend.setmMobile(cursor.getString(3));
        friend.setmCid(cursor.getString(4));
        return friend;
    }

    public void delete() {
        SQLiteDatabase database = mDatabase.openDatabase();
        // Removes every row in friend. The empty bindArgs array supplies no parameters.
        String sql = "delete from friend";
        String[] bindArgs = {};
        database.execSQL(sql, bindArgs);
        mDatabase.closeDatabase();
    }

    public void insert(Friend friend) {
        SQLiteDatabase database = mDatabase.openDatabase();
        String sql = "INSERT INTO friend (id,nickName,name,mobile,cid) VALUES (?, ?, ?, ?, ?)";
        String[] bindArgs = {friend.getId(), friend.getNickName(),
                friend.getName(), friend.getmMobile(), friend.getmCid()};
        database.execSQL(sql, bindArgs);
        mDatabase.closeDatabase();
    }

    public void insert(List friendlist) {
        // Each element gets its own open and close pair, so when no other caller holds the
        // database, the connection is opened and closed once per friend. An empty list touches
        // nothing. An element that is not a Friend stops the loop with a ClassCastException, and
        // the rows already inserted stay.
        for (Iterator iterator = friendlist.iterator(); iterator.hasNext(); ) {
            Friend friend = (Friend) iterator.next();
            SQLiteDatabase database = mDatabase.openDatabase();
            String sql = "INSERT INTO friend (id,nickName,name,mobile,cid) VALUES (?, ?, ?, ?, ?)";
            String[] bindArgs = {friend.getId(), friend.getNickName(),
                    friend.getName(), friend.getmMobile(), friend.getmCid()};
            database.execSQL(sql, bindArgs);
            mDatabase.closeDatabase();
        }
    }

    protected List manageCursor(Cursor cursor) {
        List list = new ArrayList<Friend>();
        if (cursor != null) {
            // On an empty result moveToFirst leaves the cursor past the end, so the loop never
            // runs and an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Friend data = cursorToData(cursor);
                list.add(data);
                cursor.moveToNext();
            }
        }
        return list;
    }

    public List select() {
        SQLiteDatabase database = mDatabase.openDatabase();
        String sql = "select * from friend";
        Cursor cursor = database
                .rawQuery(sql, null);
        List friendList = manageCursor(cursor);
        closeCursor(cursor);
        mDatabase.closeDatabase();
        return friendList;
    }

    public List selectFilterLoginUser(String loginUserName) {
        SQLiteDatabase database = mDatabase.openDatabase();
        // Under SQL comparison rules, rows whose name is NULL are left out along with rows equal
        // to loginUserName.
        String sql = "select * from friend where name!=?";
        Cursor cursor = database
                .rawQuery(sql, new String[]{loginUserName});
        List friendList = manageCursor(cursor);
        closeCursor(cursor);
        mDatabase.closeDatabase();
        return friendList;
    }

    public void updateByAgentId(Friend friend) {
        SQLiteDatabase database = mDatabase.openDatabase();
        // Matches on id only and rewrites nickName, mobile and cid, while name keeps its stored
        // value.
        String sql = "UPDATE friend SET nickName = ?,mobile = ?,cid = ? WHERE id = ?";
        String[] bindArgs = {friend.getNickName(), friend.getmMobile(),
                friend.getmCid(), friend.getId()};
        database.execSQL(sql, bindArgs);
        mDatabase.closeDatabase();
    }
}
