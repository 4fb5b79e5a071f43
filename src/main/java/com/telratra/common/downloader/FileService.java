/*
 * Stores how far each download thread has got for a download path, one row per path and thread id
 * in the filedownloader SQLite table, with the path encrypted by GestureCipher before it is used
 * as a key. getData reads the thread-to-length map, save inserts rows, update rewrites one
 * thread's length, and delete drops all rows for a path. Each method opens and closes its own
 * database handle and catches runtime failures after printing the stack trace, so a failed call
 * returns an empty map or changes nothing.
 */
package com.telratra.common.downloader;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.telratra.dao.db.SqliteHelper;

import java.util.HashMap;
import java.util.Map;

import gesture.lock.crypto.GestureCipher;

/**
 * 负责保存、更新、获取下载文件的信息
 */
public class FileService {
	private SqliteHelper openHelper;
	/**
	 * Set once in the constructor, but each method encrypts its own path argument into a local of
	 * the same name and uses that instead.
	 */
	private String encrypteURL;
	
	/**
	 * 构造函数
	 * @param context Context
	 */
	public FileService(Context context, String url) {
		openHelper = new SqliteHelper(context);
		encrypteURL =GestureCipher.encrypt(url);
	}
	
	/**
	 * 获取每条线程已经下载的文件长度
	 * @param path
	 * @return
	 */
	public Map getData(String path){
		Map<Integer,Integer> map = new HashMap();
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try{
			// Lookups only match when the path is encrypted the same way as in save, since rows
			// are keyed by the encrypted form.
			String encrypteURL =GestureCipher.encrypt(path);
			db = openHelper.getReadableDatabase();
			cursor = db.rawQuery("select threadid, downlength from filedownloader where downpath=?",
					new String[]{encrypteURL});
			while(cursor.moveToNext()){
				// If a thread id occurs in several rows, the later row overwrites the earlier
				// value in the map.
				map.put(cursor.getInt(0), cursor.getInt(1));
			}
		}catch(RuntimeException e){
			e.printStackTrace();
		}finally{
			if(db != null) db.close();
			if(cursor != null) cursor.close();
		}
		return map;
	}
	
	/**
	 * 保存每条线程已经下载的文件长度
	 * @param path　下载的路径
	 * @param map　现在的下载信息
	 */
	public void save(String path, Map<Integer, Integer> map){
		SQLiteDatabase db = null;
		try{
			String encrypteURL = GestureCipher.encrypt(path);
			db = openHelper.getWritableDatabase();
			for(Map.Entry<Integer,Integer> entry : map.entrySet()){
				// Plain insert, so saving the same path twice leaves two rows per thread, and
				// update then changes both.
				db.execSQL("insert into filedownloader(downpath, threadid, downlength) values(?,?,?)",
						new Object[]{encrypteURL, entry.getKey(), entry.getValue()});
			}
		}catch(SQLException e){
			e.printStackTrace();
		}catch(RuntimeException e){
			e.printStackTrace();
		}finally{
			if(db != null) db.close();
		}

	}
	/**
	 * 更新每条线程已经下载的文件长度
	 * @param path
	 * @param threadId
	 * @param pos
	 */
	public void update(String path, int threadId, int pos){
		SQLiteDatabase db = null;
		try{
			db = openHelper.getWritableDatabase();
			String encrypteURL =GestureCipher.encrypt(path);
			db.execSQL("update filedownloader set downlength=? where downpath=? and threadid=?",
					new Object[]{pos, encrypteURL, threadId});
		}catch(SQLException e){
			e.printStackTrace();
		}catch(RuntimeException e){
			e.printStackTrace();
		}finally{
			if(db != null) db.close();
		}
	}
	
	/**
	 * 当文件下载完成后，删除数据库中的记录
	 * @param path
	 */
	public void delete(String path){
		SQLiteDatabase db = null;
		try{
			String encrypteURL =GestureCipher.encrypt(path);
			db = openHelper.getWritableDatabase();
			db.execSQL("delete from filedownloader where downpath=?", 
					new Object[]{encrypteURL});
		}catch(SQLException e){
			e.printStackTrace();
		}catch(RuntimeException e){
			e.printStackTrace();
		}finally{
			if(db != null) db.close();
		}
	}
}
