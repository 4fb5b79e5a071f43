/*
 * When the dialog is confirmed, it opens LoginActivity from the manager's context with
 * filter=false and then finishes that context.
 */
package com.telratra.common.tools;

import android.app.Activity;
import android.content.Intent;

import com.telratra.common.view.AlertDialog;
import com.telratra.module.user.LoginActivity;

class LoginRedirectListener implements AlertDialog.okOnclickListener{
	final ErrorCodeManager manager;

	LoginRedirectListener(ErrorCodeManager errorCodeManager) {
		this.manager = errorCodeManager;
	}

	@Override
	public void okOnclick() {
		Intent intent = new Intent();
		intent.setClass(manager.mContext, LoginActivity.class);
		intent.putExtra("filter", false);
		// After the login screen is started, mContext is cast to Activity, so it must be an
		// Activity or a ClassCastException follows.
		manager.mContext.startActivity(intent);
		((Activity)manager.mContext).finish();
	}
}
