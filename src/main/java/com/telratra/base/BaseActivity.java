/*
 * Base for the app's activities. It locks them to portrait, gates launches behind a login check
 * and drives the gesture-lock prompt. onStop records in AppConfig when the app left the
 * foreground, and isNeedShowLockByTimeInerval later compares that time with now. gestureLockShow
 * then opens the lock screen or posts a one-time tip message. Messages posted to mHandler come
 * back through BaseActivityHandler to handleMsg, and the loading-dialog and toast helpers are
 * shared with subclasses.
 */
package com.telratra.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.telratra.R;
import com.telratra.activity.GestureLockActivity;
import com.telratra.common.AppConfig;
import com.telratra.common.Utils;
import com.telratra.common.tools.LogManager;
import com.telratra.common.tools.NetworkManager;
import com.telratra.common.view.LoadingDialog;
import com.telratra.entity.User;
import com.telratra.service.UserService;

import java.util.List;

import org.json.JSONObject;

public class BaseActivity extends Activity {
	/**
	 * startActivity reads this extra with a default of true, so every launch is login-checked
	 * unless the caller puts false.
	 */
	protected static final String	NEED_FILTER	                = "filter";

	protected static final int		REQUEST_CODE_START_FOR_RESULT	= 101;
	/**
	 * When sent empty, this reaches handleMsg with a null obj, which here only dismisses the
	 * loading dialog. A subclass's handleMsg can react to it instead.
	 */
	protected static final int		WHAT_SHOW_TIP_DIALOG	     	= 1002;
	private static final String  TAG                          = "BaseActivity";

	/**
	 * finish clears this flag so that onStop skips recording background time for an activity that
	 * is closing.
	 */
	protected boolean	mIsJudge	= true;

	protected LoadingDialog mLoadingDialog	= null;

	@SuppressLint("HandlerLeak")
	public Handler mHandler = new BaseActivityHandler(this);

	// 创建自定义布局底部弹出对话框
	protected Dialog createBottomDialog(int layout) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contents = inflater.inflate(layout, null);

		Dialog itemDialog = new Dialog(this, R.style.DialogAnimations);
		itemDialog.setContentView(contents, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = itemDialog.getWindow();
		window.setWindowAnimations(R.style.DialogAnimation);
		WindowManager.LayoutParams params = window.getAttributes();
		params.x = 0;
		// With x at 0 and y at the full device height, the window is pushed to the bottom edge.
		// MATCH_PARENT width makes it span the screen.
		params.y = Utils.getDeviceHeightInPixels(this);
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// Applies the edited params to the dialog's window.
		itemDialog.onWindowAttributesChanged(params);
		itemDialog.setCanceledOnTouchOutside(true);
		return itemDialog;
	}

	public void dismissLoadingDialog() {
		if (mLoadingDialog != null) {
			// Skips the dismiss when the activity is already finishing, and also when the dialog
			// was never created or is not showing.
			if (mLoadingDialog.isShowing() && !isFinishing()) {
				mLoadingDialog.dismiss();
			}
		}
	}

	@Override
	public void finish() {
		mIsJudge = false;
		super.finish();
	}

	protected void gestureLockShow() {
		// Acts only while the first-time flag is set. That flag is set at start, by isGestureLock,
		// or by isNeedShowLockByTimeInerval after a long spell in the background.
		if (AppConfig.m_FIRST_TIME_SINCE_APP_START) {
			if (isGestureLock()) {
				start2GestureLock(true);
			} else {
				// isTipGestureLock returns false only on its first call for a user flag and
				// records that call, so the tip message is posted at most once per user.
				if (!isTipGestureLock()) { // 弹出提示
					mHandler.sendEmptyMessage(WHAT_SHOW_TIP_DIALOG);
				}
			}
		}
	}

	protected boolean getGestruesLockState() {
		// Requires a logged-in user: a null from getLoginUserInfo, which isLogin treats as logged
		// out, would throw at getFlag.
		User mUserInfo = UserService.getLoginUserInfo(this);
		String username = mUserInfo.getFlag();

		SharedPreferences mSettings = PreferenceManager
				.getDefaultSharedPreferences(this);
		// The lock counts as set when either the per-user boolean is true or a per-user pattern
		// string is stored. Each key is a prefix followed by the user's flag.
		return mSettings.getBoolean("gesture_lock_FLAG" + username,
				false)
				|| mSettings.getString("gesture_lock" + username,
						null) != null;
	}

	protected void handleMsg(Message msg) {
		JSONObject obj = (JSONObject) msg.obj;
		LogManager.i(TAG, "msg.obj2=" + obj);
		// A missing or empty JSON payload ends the loading state; any other payload is left to
		// subclasses.
		if (obj == null || obj.length() == 0) {
			dismissLoadingDialog();
		}

	}

	public void hideInputMethod(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	protected boolean isGestureLock() {
		boolean isGestrueLock = getGestruesLockState();
		if (isGestrueLock) {
			// A set lock also turns on both app-wide flags, so gestureLockShow keeps acting on
			// later calls.
			AppConfig.m_NEED_GESTURE_LOCK = true;
			AppConfig.m_FIRST_TIME_SINCE_APP_START = true;
		}

		return isGestrueLock;
	}

	protected boolean isLogin() {
		User mUserInfo = UserService.getLoginUserInfo(this);
		boolean loginFlag = true;

		// Logged in means there is a stored user and that user's password is non-null.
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
		// Example: leaving at 1,000,000 ms and returning at 1,400,000 gives 400,000, which is over
		// 300,000, so the lock is due. A stored 0 means the time was never recorded or was already
		// used.
		long timeInerval = System.currentTimeMillis() - timeRunInBackground;

		if (timeRunInBackground != 0 && timeInerval > 300000) {
			// A due lock re-arms the first-time flag and clears the timestamp, so one background
			// spell triggers the lock only once.
			AppConfig.m_FIRST_TIME_SINCE_APP_START = true;
			AppConfig.m_TimeRunInBackground = 0;
		} else {
			isNeedShowLock = false;
		}

		return isNeedShowLock;
	}

	protected boolean isTipGestureLock() {
		User mUserInfo = UserService.getLoginUserInfo(this);
		SharedPreferences mSettings = PreferenceManager
				.getDefaultSharedPreferences(this);

		boolean isTip = mSettings.getBoolean("is_gesture_tipped"
				+ mUserInfo.getFlag(), false);
		if (!isTip) {
			// The flag is written with commit on the first read, so every later call for this user
			// returns true.
			PreferenceManager.getDefaultSharedPreferences(this).edit()
					.putBoolean("is_gesture_tipped" + mUserInfo.getFlag(), true)
					.commit();
		}
		return isTip;
	}

	protected boolean isTopTask() {
		// True only while this app's process is in the foreground, as when another of its activities
		// is on top.
		ActivityManager activitimanager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processinfolist = activitimanager
				.getRunningAppProcesses();

		if (processinfolist != null) {
			for (ActivityManager.RunningAppProcessInfo processinfo : processinfolist) {
				// Only this process's entry matters and the loop returns on it. The method yields
				// false if the entry is absent or the list is null.
				if (processinfo.pid == android.os.Process.myPid()) {
					return processinfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		return false;
	}

	protected boolean isWifiSwitchEnalble() {
		SharedPreferences mSettings = PreferenceManager
				.getDefaultSharedPreferences(this);
		boolean showDownLoadUi = mSettings.getBoolean(
				"auto_download_pdf", true);
		boolean downLoadMode = NetworkManager.isWiFiEnabled(this);
		// True when Wi-Fi is on, or when the auto_download_pdf setting, which defaults to true,
		// has been turned off.
		return downLoadMode || !showDownLoadUi;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		// remember when the app went to the background, unless this activity is finishing
		if (mIsJudge) {
			// When another activity of this app is still in front, the timestamp is reset to 0, so
			// moving between screens never counts as background time.
			if (!isTopTask()) {
				AppConfig.m_TimeRunInBackground = System.currentTimeMillis();
			} else {
				AppConfig.m_TimeRunInBackground = 0;
			}
		}
		super.onStop();
	}

	protected void showInputMethod(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard up until it is hidden explicitly, for example through
		// hideInputMethod.
		imm.showSoftInput(view,
				InputMethodManager.SHOW_FORCED);
	}

	public void showLoadingDialog(Context context) {
		// The dialog is built once with the first context passed in and is reused on every later
		// call.
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(context);
		}
		if (!mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
	}

	public void showToast(Context context, int resId, boolean isShort) {
		if (isShort) {
			Toast.makeText(context, resId,
					isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(context, resId,
					isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
		}
	}

	public void showToast(Context context, String text, boolean isShort) {
		if (isShort) {
			Toast.makeText(context, text,
					isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(context, text,
					isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
		}
	}

	protected void start2GestureLock(boolean isStartForResult) {
		Intent intent = new Intent(this, GestureLockActivity.class);
		// SINGLE_TOP keeps a second lock screen from opening when one is already on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		if (isStartForResult) {
			// The result comes back through onActivityResult with request code 101.
			startActivityForResult(intent, REQUEST_CODE_START_FOR_RESULT);
		} else {
			// This goes through the overridden startActivity, and the intent has no filter extra,
			// so the launch is login-checked.
			startActivity(intent);
		}
	}

	@Override
	public void startActivity(Intent intent) {
		// For a gated launch, a logged-out user sees the login picker instead and the intent is
		// not started.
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
