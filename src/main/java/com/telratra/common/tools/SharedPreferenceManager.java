/*
 * Static helpers over private SharedPreferences files. Existence checks and deletion work on the
 * backing XML file directly, using a path built under the package's data directory. Writes store a
 * whole map of strings in one commit, and reads fetch a chosen list of keys.
 */
package com.telratra.common.tools;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SharedPreferenceManager {
	public static boolean isSharedPreferenceExist(Context context, String fileName){
		// The path is built by hand from the package name and the .xml suffix, so fileName must be
		// the bare preference name without an extension.
		String path = "/data/data/" + context.getPackageName() + "/shared_prefs/" + fileName + ".xml";
		File file = new File(path);
		return file.exists();
	}
	
	public static void delete(Context context, String fileName){
		String path = "/data/data/" + context.getPackageName() + "/shared_prefs/" + fileName + ".xml";
		File file = new File(path);
		if(file.exists())
			file.delete();
	}
	
	public static boolean save(Map<String, String> data, String fileName, Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = sharedPreferences.edit();
		
		Set<String> keys = data.keySet();
		for(String key : keys) {
			editor.putString(key, data.get(key));
		}
		
		// commit writes synchronously and returns whether it succeeded; keys already in the file
		// but absent from data are left unchanged.
		return editor.commit();
	}
	
	public static Map<String, String> findData(Context context, String keyValueName, ArrayList<String> keys){
		SharedPreferences sp = context.getSharedPreferences(keyValueName, Context.MODE_PRIVATE);
		Map<String,String> map = new HashMap<String,String>();
		
		for(String key : keys){
			// A key missing from the file maps to an empty string rather than being left out, so
			// the map has one entry for every distinct requested key; duplicate keys collapse into
			// one.
			map.put(key, sp.getString(key, ""));
		}
		
		return map;
	}
}
