/*
 * Forwards every message to the owning BaseActivity's handleMsg on this handler's looper thread.
 */
package com.telratra.base;

import android.os.Handler;
import android.os.Message;

class BaseActivityHandler extends Handler {
	final BaseActivity	activity;

	BaseActivityHandler(BaseActivity baseActivity) {
		activity = baseActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.handleMsg(msg);
	}
}
