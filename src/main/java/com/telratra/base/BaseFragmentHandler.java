/*
 * Forwards every message to the owning fragment's handleMsg. Case 1 and every other what value
 * take the same path.
 */
package com.telratra.base;

import android.os.Handler;
import android.os.Message;

class BaseFragmentHandler extends Handler {
	final BaseFragment	fragment;

	BaseFragmentHandler(BaseFragment basefragment) {
		fragment = basefragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
		default:
			fragment.handleMsg(msg);
			break;
		}
	}
}
