/*
 * All methods use one SharedPreferences file through getPreferences, and every save goes through
 * saveUser, which clears the file before writing, so a save replaces what was stored instead of
 * merging with it. saveLoginUser writes the password, saveLoginUserName leaves it out, and
 * deleteLoginUserInfo empties the file. Methods use the Context they are passed, not mContext.
 */
package com.telratra.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.telratra.common.tools.constance.Constant;
import com.telratra.entity.User;

/**
 * Keeps the logged-in user in the app's SharedPreferences (file Constant.CURRENT_LOGINUSER).
 * After a logout the user stays stored without a password, so the login screen can show the
 * mobile number again.
 */
public class UserService {
	private static final String	KEY_FLAG		= "flag";
	private static final String	KEY_NAME		= "name";
	private static final String	KEY_MOBILE		= "mobile";
	private static final String	KEY_PASSWORD	= "password";
	private static final String	KEY_CID			= "cid";

	private Context				mContext;

	public UserService(Context context) {
		mContext = context;
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(Constant.CURRENT_LOGINUSER, Context.MODE_PRIVATE);
	}

	private static boolean saveUser(Context context, User user, String password) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		// On commit the clear is applied before the puts, so keys left by an earlier user, the
		// password among them, are removed.
		editor.clear();
		// putString with a null value removes the key, so a null field reads back as null.
		editor.putString(KEY_FLAG, user.getFlag());
		editor.putString(KEY_NAME, user.getName());
		editor.putString(KEY_MOBILE, user.getMobile());
		editor.putString(KEY_CID, user.getCid());
		if (password != null) {
			editor.putString(KEY_PASSWORD, password);
		}
		// commit writes synchronously and returns whether the write succeeded.
		return editor.commit();
	}

	/**
	 * Stores the whole user, password included, as the logged-in user.
	 */
	public void saveLoginUser(Context context, User user) {
		saveUser(context, user, user.getPassword());
	}

	/**
	 * Returns null when no user is stored. After a logout the returned user has a null password.
	 */
	public static User getLoginUserInfo(Context context) {
		SharedPreferences sp = getPreferences(context);
		// Checks the whole file, so a user stored without a password still counts as a stored
		// user.
		if (sp.getAll().isEmpty()) {
			return null;
		}
		User user = new User();
		user.setFlag(sp.getString(KEY_FLAG, null));
		user.setName(sp.getString(KEY_NAME, null));
		user.setMobile(sp.getString(KEY_MOBILE, null));
		user.setCid(sp.getString(KEY_CID, null));
		user.setPassword(sp.getString(KEY_PASSWORD, null));
		return user;
	}

	/**
	 * On logout: keeps the user but drops the password. Returns whether it was written.
	 */
	public static boolean saveLoginUserName(Context context, User user) {
		return saveUser(context, user, null);
	}

	public static void deleteLoginUserInfo(Context context) {
		// Afterwards getLoginUserInfo returns null.
		getPreferences(context).edit().clear().commit();
	}
}
