/*
 * Verifies the saved gesture pattern for the logged-in user. The encrypted pattern and a reset
 * flag are kept in default SharedPreferences under keys suffixed with the user's flag. With no
 * saved pattern, the setup screen opens instead and its result is passed back. Five wrong attempts
 * disable input and persist the reset flag, after which only the forgot-password route through
 * InfoVerifyActivity leads on; both child screens share one request code.
 */
package com.telratra.activity;

import gesture.lock.crypto.GestureCipher;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telratra.R;
import com.telratra.base.BaseActivity;
import com.telratra.common.tools.LogManager;
import com.telratra.common.view.LockPatternView;
import com.telratra.common.view.LockPatternView.DisplayMode;
import com.telratra.common.view.LockPatternView.OnPatternListener;
import com.telratra.entity.User;
import com.telratra.service.UserService;

import java.util.List;

public class GestureLockActivity extends BaseActivity implements
		View.OnClickListener, OnPatternListener {

	/**
	 * Shared by the setup and forgot-password launches, so onActivityResult cannot tell which one
	 * returned and treats both alike.
	 */
	private static final int REQUEST_CODE_FOR_RESULT = 101;
	private static final String TAG = "GestureLockActivity";
	private static final int MAX_COUNT = 5;
	private TextView mTipTv;
	private LockPatternView lockPatternView;
	private List lockPattern;
	private int mErrorCount = 0;
	private Button mBackBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.gesture_setup);
		findViewById(R.id.gesture_lock_setup_btn).setVisibility(View.GONE);
		findViewById(R.id.gesture_lock_forget_pwd_btn).setOnClickListener(this);
		mBackBtn = (Button) findViewById(R.id.login_back_btn);
		mBackBtn.setOnClickListener(this);
		mTipTv = (TextView) findViewById(R.id.gesture_lock_verify_type_tv);
		super.onCreate(savedInstanceState);
		
		// null means no pattern was saved. lockPatternView is then never looked up, so the pattern
		// callbacks and resetPassword rely on the else branch.
		String data = isExsitGestureLock();
		if (data == null) {
			start2SetupGestureLock();
		} else {
			lockPattern = LockPatternView.stringToPattern(decodeString(data));
			lockPatternView = (LockPatternView) findViewById(R.id.gesture_lock_verify_lpv);
			lockPatternView.setOnPatternListener(this);
			// A reset flag left by an earlier session keeps input disabled from the start.
			if (isNeedResetPwd()) {
				resetPassword();
			}
		}
	}
	/**
	 * Returns an empty string when decryption throws; the error is only printed.
	 */
	private String decodeString(String encode){
		String result = "";
		try {
			result = GestureCipher.decrypt(encode);
			LogManager.d(TAG, " decodeString");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	private String isExsitGestureLock() {
		User loginUser = UserService.getLoginUserInfo(this);
		// The key is "gesture_lock" plus the user's flag, so each account keeps its own pattern.
		String gestureLockKey = "gesture_lock" + loginUser.getFlag();
		return PreferenceManager.getDefaultSharedPreferences(this).getString(gestureLockKey, null);
	}
	private boolean isNeedResetPwd() {
		User loginUser = UserService.getLoginUserInfo(this);
		String resetPwdKey = "gesture_reset_password" + loginUser.getFlag();
		return  PreferenceManager.getDefaultSharedPreferences(this).getBoolean(resetPwdKey, false);
	}
	private void start2SetupGestureLock(){
		Intent intent = new Intent(this,GestureSetUpActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivityForResult(intent, REQUEST_CODE_FOR_RESULT);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_FOR_RESULT) {
			// Any result other than RESULT_CANCELED counts as success; this screen always finishes
			// afterwards.
			if (resultCode == RESULT_CANCELED) {
				setResult(RESULT_CANCELED);
			} else {
				setResult(RESULT_OK);
			}
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.gesture_lock_forget_pwd_btn) {
			Intent intent = new Intent(this,InfoVerifyActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivityForResult(intent, REQUEST_CODE_FOR_RESULT);
		}else if (v.getId() == R.id.login_back_btn) {
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	@Override
	public void onPatternStart() {
		LogManager.d(TAG, "onPatternStart");
	}

	@Override
	public void onPatternCleared() {
		LogManager.d(TAG, "onPatternCleared");
	}

	@Override
	public void onPatternDetected(List pattern) {
		LogManager.d(TAG, "onPatternDetected");
		if (pattern.equals(lockPattern)) {
			lockPatternView.disableInput();
			setResult(RESULT_OK);
			finish();
		}else{
			lockPatternView.setDisplayMode(DisplayMode.Wrong);
			mErrorCount ++;
			// The counter lasts only for this instance, but the saved flag outlasts it; the flag
			// is cleared when setup saves a new pattern.
			if (mErrorCount >= MAX_COUNT) {
				resetPassword();
				saveResetPasswordFlag(true);
			}else {
				// Shows the attempts left: after the second wrong pattern, 5 - 2 = 3.
				mTipTv.setText(String.format(getString(R.string.gesture_lock_verify_type_msg), MAX_COUNT - mErrorCount));
			}
		}
	}
	private void resetPassword() {
		mTipTv.setText(R.string.gesture_lock_verify_type_reset_msg);
		lockPatternView.disableInput();
	}
	private void saveResetPasswordFlag(boolean flag) {
		User loginUser = UserService.getLoginUserInfo(this);
		String key = "gesture_reset_password" + loginUser.getFlag();
		PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(key, flag).commit();
	}
	@Override
	public void onPatternCellAdded(List pattern) {
		LogManager.d(TAG, "onPatternCellAdded");
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Sets the result before the default back handling finishes the activity, so the caller
		// sees a cancel.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED);
		}
		return super.onKeyUp(keyCode, event);
	}

}
