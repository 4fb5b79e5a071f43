package com.telratra.module.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class RegisterToLoginClickListener implements android.view.View.OnClickListener {
	final RegisterStep1Activity activity;
	RegisterToLoginClickListener (RegisterStep1Activity aty){
		activity = aty;
	}
	@Override
	public void onClick(View v) {
		
		Intent intent = new Intent(
				activity, LoginActivity.class);
		// 进登录页面要点亮后退按钮
		intent.putExtra("filter", false);
		activity.startActivityForResult(intent,
				30);

		activity.finish();
		
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (activity.getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(activity.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
