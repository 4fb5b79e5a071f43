/*
 * A handler bound to NotificationUpdateActivity whose handleMessage ignores every message, so the
 * progress values sent to it change nothing.
 */
package com.telratra.common.tools;

import android.os.Handler;
import android.os.Message;

class UpdateActivityHandler extends Handler{

	final NotificationUpdateActivity activity;

	UpdateActivityHandler(NotificationUpdateActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
	}
}
