/*
 * When the dialog is confirmed, it opens RegisterStep1Activity from the manager's context with
 * filter=false and then finishes that context.
 */
package com.telratra.common.tools;

import android.app.Activity;
import android.content.Intent;

import com.telratra.common.view.AlertDialog;
import com.telratra.module.user.RegisterStep1Activity;

class RegisterRedirectListener implements AlertDialog.okOnclickListener{

	final ErrorCodeManager manager;
	
	
	
	RegisterRedirectListener(ErrorCodeManager manager) {
		super();
		this.manager = manager;
	}



	@Override
	public void okOnclick() {
		Intent intent = new Intent();
		intent.setClass(manager.mContext, RegisterStep1Activity.class);
		intent.putExtra("filter", false);
		// Right after this call, mContext is cast to Activity to finish it, so the listener must
		// be built with an Activity context.
		manager.mContext.startActivity(intent);
		((Activity)manager.mContext).finish();
	}
	
}
