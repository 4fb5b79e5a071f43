/*
 * Keeps a notification count per user in the "YB" preferences, keyed by the name stored under
 * "user", and binds that name as the push alias. The user is read once in the constructor, so
 * after setTagsAlias this instance keeps counting under the earlier name.
 */
package com.telratra.common.tools;

import android.content.Context;
import android.content.SharedPreferences;

import cn.jpush.android.api.JPushInterface;

public class JpushManager {

	private Context mContext;
	private final SharedPreferences sharedPreferences;// 应用共享偏好数据
	private final String user;
	public JpushManager(Context context) {
		sharedPreferences = context.getSharedPreferences("YB",
				Context.MODE_PRIVATE);
		this.mContext = context;
		user = sharedPreferences.getString("user", "");
	}

	public int getNotificationNum() {
		int num = 0;
		if (!user.equals("")) {
			num = sharedPreferences.getInt(user, 0);
		}
		return num;
	}
	
	/**
	 * Adds num to the stored count instead of replacing it: a stored 3 plus num 2 gives 5. With no
	 * user stored, nothing is written.
	 */
	public void setNotificationNum(int num) {
		if (!user.equals("")) {
			int tmp = sharedPreferences.getInt(user, 0);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt(user, tmp + num);
			editor.commit();
		}
	}

	// 绑定alias
	public void setTagsAlias(String from) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("user", from);
		editor.commit();
		JPushInterface.setAliasAndTags(mContext, from, null);
	}

}
