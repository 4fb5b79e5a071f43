/*
 * Records a new gesture pattern in two draws: the first must join at least four cells and is
 * copied, and the second must equal it. A match encrypts the pattern into default
 * SharedPreferences for the logged-in user, clears that user's reset flag and returns RESULT_OK; a
 * mismatch starts over. step drives the screen through updateView, which also clears the view and
 * re-enables input for each draw.
 */
package com.telratra.activity;

import gesture.lock.crypto.GestureCipher;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.telratra.R;
import com.telratra.base.BaseActivity;
import com.telratra.common.tools.LogManager;
import com.telratra.common.view.LockPatternView;
import com.telratra.common.view.LockPatternView.DisplayMode;
import com.telratra.common.view.LockPatternView.OnPatternListener;
import com.telratra.entity.User;
import com.telratra.service.UserService;

import java.util.ArrayList;
import java.util.List;

public class GestureSetUpActivity extends BaseActivity implements
		View.OnClickListener, OnPatternListener {
	private static final String TAG = "GestureSetUpActivity";
	// 设置手势密码3个步骤
	private static final int STEP_1 = 1;
	private static final int STEP_2 = 2;
	private static final int STEP_3 = 3;
	private int step;
	private LockPatternView lockPatternView;
	private Button mBackBtn;
	private Button mGoOnBtn;
	private TextView mTipTv;
	private List choosePattern;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesture_setup);
		findViewById(R.id.gesture_lock_forget_pwd_btn).setVisibility(View.GONE);
		lockPatternView = (LockPatternView) findViewById(R.id.gesture_lock_verify_lpv);
		lockPatternView.setOnPatternListener(this);
		mGoOnBtn = (Button) findViewById(R.id.gesture_lock_setup_btn);
		mTipTv = (TextView) findViewById(R.id.gesture_lock_verify_type_tv);
		mBackBtn = (Button) findViewById(R.id.login_back_btn);
		setBackText();
		mBackBtn.setOnClickListener(this);
		mGoOnBtn.setOnClickListener(this);
		// Set before updateView so that it clears choosePattern and readies the view for the first
		// draw.
		step = STEP_1;
		updateView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gesture_lock_setup_btn:
			if (step == STEP_2) {
				step++;
				updateView();
			}
			break;
		case R.id.login_back_btn:
			setResult(RESULT_CANCELED);
			finish();
			break;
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
		if (step == STEP_1) {
			// 第一步:选择手势的时候
			// “设置密码”界面，必须至少四个点连接
			if (pattern.size() < 4) {
				// A three-cell draw, for example, lands here and stays in STEP_1 with the
				// wrong-mode display.
				Toast.makeText(this, R.string.gesture_lock_setup_msg_err,
						Toast.LENGTH_LONG).show();
				lockPatternView.setDisplayMode(DisplayMode.Wrong);
			} else if (choosePattern == null) {
				choosePattern = new ArrayList(pattern);
				step = STEP_2;
				updateView();
			}
		} else if (step == STEP_3) {
			if (choosePattern.equals(pattern)) {
				lockPatternView.disableInput();
				saveData();
				setResult(RESULT_OK);
				showToast(this, R.string.toast_gesture_setup_success, true);
				finish();
			} else {
				Toast.makeText(this, R.string.gesture_lock_setup_err,
						Toast.LENGTH_SHORT).show();
				lockPatternView.setDisplayMode(DisplayMode.Wrong);
				// A mismatch discards the first draw too, so the user must draw both again.
				step = STEP_1;
				mTipTv.setText(R.string.gesture_lock_setup_type_left_msg);
				updateView();
			}
		}
	}

	/**
	 * * 更新视图 *
	 */
	private void updateView() {
		switch (step) {
		case STEP_1:
			mGoOnBtn.setEnabled(false);
			choosePattern = null;
			lockPatternView.clearPattern();
			lockPatternView.enableInput();
			break;
		// Shows the repeat prompt and advances to STEP_3 at once through a recursive call, so
		// STEP_2 lasts only for this switch.
		case STEP_2:
			mTipTv.setText(R.string.gesture_lock_setup_type_right_msg);
			step = STEP_3;
			updateView();
			break;
		case STEP_3:
			mGoOnBtn.setEnabled(false);
			lockPatternView.clearPattern();
			lockPatternView.enableInput();
			break;
		}
	}
	/**
	 * 保存手势密码数据信息 *
	 */
	private void saveData() {
		try {
			User loginUser = UserService.getLoginUserInfo(this);
			String gestureLockKey = "gesture_lock" + loginUser.getFlag();
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
			String data = LockPatternView.patternToString(choosePattern);
			LogManager.d(TAG, " saveData");
			String encryptData = GestureCipher.encrypt(data);
			// The pattern and the cleared reset flag are written in one commit, which re-enables
			// GestureLockActivity for this user.
			preferences.edit().putString(gestureLockKey, encryptData)
				.putBoolean("gesture_reset_password" + loginUser.getFlag(), 
						false).commit();
		} catch (Exception e) {
			// Any exception is only printed and nothing is stored, though the caller still returns
			// RESULT_OK.
			e.printStackTrace();
		}
	}

	@Override
	public void onPatternCellAdded(List pattern) {
		LogManager.d(TAG, "onPatternCellAdded");
	}

	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The isFinishing check keeps a back key released after a successful finish from replacing
		// RESULT_OK with a cancel.
		if (keyCode == KeyEvent.KEYCODE_BACK && !isFinishing()) {
			setResult(RESULT_CANCELED);
		}
		return super.onKeyUp(keyCode, event);
	}

	private void setBackText() {
		if (getIntent() != null) {
			// back_text comes from InfoVerifyActivity; an empty or absent value leaves the
			// layout's label.
			String text = getIntent().getStringExtra("back_text");
			if (!TextUtils.isEmpty(text)) {
				mBackBtn.setText(text);
			}
		}
	}
}
