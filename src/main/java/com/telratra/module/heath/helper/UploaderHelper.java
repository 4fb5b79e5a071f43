/*
 * Requests a hospital or department list from the server and caches each returned Key/Value entry
 * as a row in a local SQLite table named after HospitalDepartment. Counts and names are read back
 * from that cache. Type is stored as 1 for Hospital and 2 for any other value, including Unkown.
 * requestHospitalDepartment sends the request to the set callback, parseData turns a response into
 * cached rows and closes the database when done, and getCount and getDataFromLocal query the
 * cache.
 */
package com.telratra.module.heath.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.telratra.common.net.AppHttpResponse;
import com.telratra.common.tools.RequestManager;
import com.telratra.dao.db.DatabaseManager;
import com.telratra.entity.HospitalDepartment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploaderHelper {

    private static final String TAG = "UploaderHelper";

    public enum Type {
        Hospital, Department, Unkown
    };
    
    private static final String KEY = "Key";
    private static final String KEY_VALUE = "Value";
    private static final String CODE_REQUEST = "11021";
    private static final String KEY_DATA = "ListData";
    
    /**
     * Read at request time, so setOnHttpResponseCallback must be called before
     * requestHospitalDepartment for that response to reach it.
     */
    private RequestManager.OnHttpResponeCallbackImpl mCallbackImpl;
    
    private DatabaseManager mDatabaseManager;
    
    public UploaderHelper() {
        mCallbackImpl = null;
        mDatabaseManager = DatabaseManager.getInstance();
    }
   
    /**
     * Replaces any existing row with the same id by deleting it before inserting, so a repeated
     * Key overwrites the row instead of duplicating it. The table name is the entity's simple
     * class name.
     */
    private void saveDataToLocal(HospitalDepartment data) {
        SQLiteDatabase _db = mDatabaseManager.openDatabase();
        String _name = data.getClass().getSimpleName();
        ContentValues _values = new ContentValues();
        _values.put("id", data.getId());
        _values.put("name", data.getName());
        _values.put("type", data.getType());
        _db.delete(_name, "id=?", new String[] {String.valueOf(data.getId())});
        _db.insert(_name, null, _values);
    }
    
    public synchronized void closeDatabase() {
            mDatabaseManager.closeDatabase();
    }
    
    /**
     * Counts cached rows of the given kind, where Department and Unkown both match type 2. Returns
     * 0 if the query yields no cursor.
     */
    public int getCount(Type type) {
        SQLiteDatabase _db = mDatabaseManager.openDatabase();
        String _selection = "type=?";
        String[] _args = {(type == Type.Hospital ? "1" : "2")};
        Cursor _cs = _db.query(HospitalDepartment.class.getSimpleName(), null, _selection, _args,null, null, null);
        if (_cs != null) {
            int _count = _cs.getCount();
            _cs.close();
            return _count;
        }
        return 0;
    }
    
    /**
     * Returns cached names only, sorted by name ascending; an empty table gives an empty list.
     */
    public List getDataFromLocal(Type type) {
        SQLiteDatabase _db = mDatabaseManager.openReadableDatabase();
        List ret = new ArrayList();
        String _selection = "type=?";
        String[] _args = {(type == Type.Hospital ? "1" : "2")};
        Cursor _cs = _db.query(HospitalDepartment.class.getSimpleName(), null, 
                _selection, _args,null, null, "name asc");
        while (_cs != null && _cs.moveToNext()) {
            String name = _cs.getString(_cs.getColumnIndex("name"));
            ret.add(name);
        }
        if (_cs != null) {
            _cs.close();
        }
        return ret;
    }
    
    public List parseData(AppHttpResponse res, Type type) {
         List ret = new ArrayList();
         JSONObject jo = res.getJsonObject();
         try {
            // Each ListData item maps Key to the integer id and Value to the name. For example,
            // {Key:"7",Value:"A"} with Type.Hospital saves row (7, A, 1) and adds A to the result.
            JSONArray array = jo.getJSONArray(KEY_DATA);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                String key = obj.optString(KEY);
                String tmp = obj.optString(KEY_VALUE);
                saveDataToLocal(new HospitalDepartment(Integer.parseInt(key), tmp, (type == Type.Hospital ? 1 : 2)));
                ret.add(tmp);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }finally {
            // Closes the database whether parsing succeeds or fails partway. Rows saved before a
            // JSONException stay saved, and their names are still returned.
            closeDatabase();
        }
         return ret;
    }
    
    public void requestHospitalDepartment(Type type) {
        JSONObject _obj = new JSONObject();
        try {
            _obj.put("Type", type == Type.Hospital ? 1 : 2);
            Log.i(TAG, "type=" + CODE_REQUEST + _obj.toString());
            final RequestManager _request = new RequestManager(null);
            _request.setOnHttpResponeCallbackImpl(mCallbackImpl);
            _request.Request(CODE_REQUEST, _obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
   
    
    public void setOnHttpResponseCallback(RequestManager.OnHttpResponeCallbackImpl callbackImpl) {
        mCallbackImpl = callbackImpl;
    }
    
}
