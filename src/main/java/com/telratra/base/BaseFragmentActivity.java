/*
 * Base for activities that host fragments. It shares the login gate, the gesture-lock checks and
 * the background-time logic of BaseActivity, but has no loading dialog or handler. There is no
 * finish flag, so onStop records the time on every stop. When no lock is set, gestureLockShow
 * shows an error toast instead of posting a one-time tip. isTopTask scans the whole process list
 * and logs what it finds.
 */
package com.telratra.base;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.telratra.R;
import com.telratra.activity.GestureLockActivity;
import com.telratra.common.AppConfig;
import com.telratra.common.Utils;
import com.telratra.common.tools.LogManager;
import com.telratra.entity.User;
import com.telratra.service.UserService;

import java.util.List;

public class BaseFragmentActivity extends FragmentActivity {
	protected static final String	NEED_FILTER	                = "filter";

	protected static final int		REQUEST_CODE_START_FOR_RESULT	= 101;
	private static final String  TAG                          = "BaseFragmentActivity";

	protected void gestureLockShow() {
		if (AppConfig.m_FIRST_TIME_SINCE_APP_START) {
			if (isGestureLock()) {
				start2GestureLock(true);
			} else {
				// This toast appears on every first-time pass without a lock, unlike the
				// once-per-user tip in BaseActivity.
				Toast.makeText(this, R.string.st_error_no_gesture_lock_cause_by_first_time_no_lock, Toast.LENGTH_SHORT).show();
			}
		}
	}

	protected boolean getGestruesLockState() {
		User mUserInfo = UserService.getLoginUserInfo(this);
		// Requires a logged-in user: a null from getLoginUserInfo would throw here.
		String username = mUserInfo.getFlag();

		SharedPreferences mSettings = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Either the per-user boolean or a stored per-user pattern string marks the lock as set.
		return mSettings.getBoolean("gesture_lock_FLAG" + username,
				false)
				|| mSettings.getString("gesture_lock" + username,
						null) != null;
	}

	protected boolean isGestureLock() {
		boolean isGestrueLock = getGestruesLockState();
		if (isGestrueLock) {
			AppConfig.m_NEED_GESTURE_LOCK = true;
			// Forcing the first-time flag on keeps gestureLockShow acting on later calls.
			AppConfig.m_FIRST_TIME_SINCE_APP_START = true;
		}

		return isGestrueLock;
	}

	protected boolean isLogin() {
		User mUserInfo = UserService.getLoginUserInfo(this);
		boolean loginFlag = true;

		if (mUserInfo == null) {
			loginFlag = false;
		} else if (mUserInfo.getPassword() == null) {
			loginFlag = false;
		}

		return loginFlag;
	}

	// 5分钟 300000ms
	protected boolean isNeedShowLockByTimeInerval() {
		boolean isNeedShowLock = true;
		long timeRunInBackground = AppConfig.m_TimeRunInBackground;
		long timeInerval = System.currentTimeMillis() - timeRunInBackground;

		// Example: a stored 1,000,000 and a current time of 1,250,000 give 250,000, which is not
		// over 300,000, so no lock is needed and the timestamp stays.
		if (timeRunInBackground != 0 && timeInerval > 300000) {
			AppConfig.m_FIRST_TIME_SINCE_APP_START = true;
			// Clearing the timestamp means one background spell triggers the lock only once.
			AppConfig.m_TimeRunInBackground = 0;
		} else {
			isNeedShowLock = false;
		}

		return isNeedShowLock;
	}

	protected boolean isTopTask() {
		// True only while this app's process is in the foreground, as in BaseActivity.
		ActivityManager activitimanager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processinfolist = activitimanager
				.getRunningAppProcesses();

		boolean topTask = false;
		if (processinfolist != null) {
			// The loop continues past the match; if this process is not listed, topTask stays
			// false.
			for (ActivityManager.RunningAppProcessInfo processinfo : processinfolist) {
				if (processinfo.pid == android.os.Process.myPid()) {
					topTask = processinfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}

		LogManager.d(TAG, "isTopTask : " + topTask);
		return topTask;
	}

	@Override
	protected void onStop() {
		// This runs even while the activity is finishing, so closing the last screen records a
		// background time.
		if (!isTopTask()) {
			AppConfig.m_TimeRunInBackground = System.currentTimeMillis();
		} else {
			AppConfig.m_TimeRunInBackground = 0;
		}
		super.onStop();
	}

	protected void start2GestureLock(boolean isStartForResult) {
		Intent intent = new Intent(this, GestureLockActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		if (isStartForResult) {
			// The result comes back through onActivityResult with request code 101.
			startActivityForResult(intent, REQUEST_CODE_START_FOR_RESULT);
		} else {
			// This passes through the overridden startActivity below and is login-checked, because
			// the intent has no filter extra.
			startActivity(intent);
		}
	}

	@Override
	public void startActivity(Intent intent) {
		// With the extra absent or true, a logged-out user sees the login picker instead and the
		// intent is not started.
		if (intent.getBooleanExtra(NEED_FILTER, true)) {
			if (!isLogin()) {
				Utils.showYibanLoginPicker(this);
			} else {
				super.startActivity(intent);
			}
		} else {
			super.startActivity(intent);
		}
	}
}
