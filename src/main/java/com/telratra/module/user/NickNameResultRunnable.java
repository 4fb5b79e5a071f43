package com.telratra.module.user;

import android.app.Activity;
import android.content.Intent;

class NickNameResultRunnable implements Runnable {
	final AlterNickNameActivity activity;
	private final String nickName;

	NickNameResultRunnable(AlterNickNameActivity aty,String name) {
		activity = aty;
		nickName = name;
	}

	@Override
	public void run() {
		Intent intent = new Intent();
		// 好友资料里面包含这几个信息，需要返回
		intent.putExtra("id", activity.mId);
		intent.putExtra("name", activity.mName);
		intent.putExtra("nickName", nickName);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
