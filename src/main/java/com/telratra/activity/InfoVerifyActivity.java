/*
 * Checks the login password before the gesture pattern is reset. The MD5 hash of the typed text
 * must equal the stored user password. On a match it opens GestureSetUpActivity by default and
 * passes that screen's outcome up, or, with the start_activity extra false, returns RESULT_OK at
 * once. Every exit finishes with RESULT_OK or RESULT_CANCELED.
 */
package com.telratra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.telratra.R;
import com.telratra.base.BaseActivity;
import com.telratra.common.tools.LogManager;
import com.telratra.common.tools.encrypt.MD5Manager;
import com.telratra.entity.User;
import com.telratra.service.UserService;

public class InfoVerifyActivity extends BaseActivity 
					implements View.OnClickListener{
	private static final String TAG = "InfoVerifyActivity";
	private Button mConfirmBtn;
	private Button mBackBtn;
	private EditText mPwdEdt;
	private User mUser;
	/**
	 * Stays true when no intent or extra supplies start_activity; false skips the setup screen.
	 */
	private boolean mStartGesture = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.gesture_info_verify);
		mUser = UserService.getLoginUserInfo(this);
		EditText textView = (EditText) findViewById(R.id.gesture_lock_account_tv);
		textView.setText(mUser.getMobile());
		mConfirmBtn = (Button) findViewById(R.id.gesture_lock_info_confirm_btn);
		mPwdEdt = (EditText) findViewById(R.id.gesture_lock_pwd_et);
		mBackBtn = (Button) findViewById(R.id.login_back_btn);
		mConfirmBtn.setOnClickListener(this);
		mBackBtn.setOnClickListener(this);
		setStartGestureFlag();
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onClick(View v) {
		LogManager.d(TAG, "onclick !!");
		if (v == mConfirmBtn) {
			String pwd = mPwdEdt.getText().toString();
			// Compares hashes, so mUser.getPassword must hold the MD5 form; a mismatch only shows
			// a toast and leaves the screen open.
			if (MD5Manager.md5Encrypt(pwd).equals(mUser.getPassword())) {
				if (mStartGesture) {
					Intent intent = new Intent(this,GestureSetUpActivity.class);
					// Passes on the back label this screen received, or null if there is none.
					intent.putExtra("back_text", getBackText());
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivityForResult(intent, REQUEST_CODE_START_FOR_RESULT);
				}else {
					setResult(RESULT_OK);
					finish();
				}
			}else {
				showToast(this, R.string.toast_pwd_err, true);
			}
		}else if (v == mBackBtn) {
			setResult(RESULT_CANCELED);
			finish();
		}
	}
	private void setStartGestureFlag(){
		if (getIntent() != null) {
			mStartGesture = getIntent().getBooleanExtra("start_activity", true);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancel, or a result for any other request code, returns RESULT_CANCELED; the screen
		// finishes in every case.
		if (requestCode == REQUEST_CODE_START_FOR_RESULT && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
		}else {
			setResult(RESULT_CANCELED);
		}
		finish();
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED);
		}
		return super.onKeyUp(keyCode, event);
	}
	
	//获取从上个activity传递下来的文字
	private String getBackText() {
		// Stays null when the intent or its back_text extra is absent.
		String result = null;
		if (getIntent()!=null) {
			result = getIntent().getStringExtra("back_text");
		}
		return result;
	}
}
