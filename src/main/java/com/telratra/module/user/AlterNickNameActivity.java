/*
 * Screen without a title bar for changing a nickname. onCreate reads id, name and the current
 * nickname from the launching intent and prefills the field. onClick either validates the new
 * nickname and hands it to NickNameResultRunnable, or hands cancellation to
 * AlterNickNameCancelRunnable. In both cases the soft keyboard is hidden first and the runnable is
 * posted 100 ms later. Leaving the screen finishes it.
 */
package com.telratra.module.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.telratra.R;
import com.telratra.common.tools.DeviceManager;
import com.telratra.common.view.HeadToast;

public class AlterNickNameActivity extends Activity implements OnClickListener {

	protected static final String TAG = "AlterNickNameActivity";
	private Button btnYes;
	private Button btnNo;
	private String mNickName;
	private EditText editText;
	/**
	 * mId and mName are package-visible and are only assigned in this class, never read here.
	 */
	String mId;
	String mName;

	/**
	 * Hides the soft keyboard only when some view has focus, since the window token is taken from
	 * the focused view.
	 */
	private void ifShowInputMethod() {
		InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (getCurrentFocus() != null) {
			im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_set_nickname_yes:
			// For a test user the confirm button does nothing at all; no message is shown and the
			// screen stays open.
			if (!DeviceManager.isTestUser(AlterNickNameActivity.this)) {
				String nickName = editText.getText().toString();
				// An unchanged nickname needs no request, so the screen just closes.
				if (nickName.equals(mNickName)) {
					ifShowInputMethod();
					finish();
					return;
				} else if (nickName.length() < 2 || nickName.length() > 10) {
					HeadToast.showMsg(AlterNickNameActivity.this, "请输入正确的昵称(长度为2-10位)", Toast.LENGTH_SHORT);
				} else {
					ifShowInputMethod();
					// 先隐藏输入法，延迟100毫秒后再提交昵称
					new Handler().postDelayed(new NickNameResultRunnable(
							AlterNickNameActivity.this, nickName), 100);
				}
			}
			break;
		case R.id.btn_set_nickname_no:
			ifShowInputMethod();
			// Cancel uses the same hide-then-wait-100-ms order as confirm, but posts the cancel
			// runnable.
			new Handler().postDelayed(new AlterNickNameCancelRunnable(
					AlterNickNameActivity.this), 100);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_set_nickname);
		btnYes = (Button) this.findViewById(R.id.btn_set_nickname_yes);
		btnNo = (Button) this.findViewById(R.id.btn_set_nickname_no);
		editText = (EditText) this.findViewById(R.id.et_set_nickname);
		btnYes.setOnClickListener(this);
		btnNo.setOnClickListener(this);
		Intent intent = getIntent();
		// getExtras() must not be null here; starting this activity without extras throws a
		// NullPointerException.
		mId = intent.getExtras().getString("id");
		mName = intent.getExtras().getString("name");
		mNickName = intent.getExtras().getString("nickName");
		// The field is prefilled only when a nickname was passed. Otherwise it keeps its layout
		// default, and the unchanged check compares against null.
		if (null != mNickName) {
			editText.setText(mNickName);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Any pause finishes the activity, so going to another screen or the home screen discards
		// the edit.
		finish();
	}
}
