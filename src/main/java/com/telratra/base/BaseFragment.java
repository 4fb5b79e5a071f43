/*
 * Base for the app's fragments. Launches made through startActivity are login-checked unless the
 * intent sets filter to false; a logged-out user then sees the login picker on the host activity
 * instead of the target. Messages on mHandler reach handleMsg through BaseFragmentHandler, and
 * handleMsg does nothing here.
 */
package com.telratra.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.telratra.common.Utils;
import com.telratra.entity.User;
import com.telratra.service.UserService;

public class BaseFragment extends Fragment {
	protected static final String	NEED_FILTER	    = "filter";

	@SuppressLint("HandlerLeak")
	protected Handler	         mHandler	         = new BaseFragmentHandler(
			this);

	protected void handleMsg(Message msg) {

	}

	protected boolean isLogin() {
		User mUserInfo = UserService.getLoginUserInfo(getActivity());
		boolean loginFlag = true;

		// Logged in means there is a stored user and that user's password is non-null, the same
		// rule as in BaseActivity.
		if (mUserInfo == null) {
			loginFlag = false;
		} else if (mUserInfo.getPassword() == null) {
			loginFlag = false;
		}

		return loginFlag;
	}

	protected void showToast(Context context, int resId, boolean isShort) {
		if (isShort) {
			Toast.makeText(context, resId, isShort
					? Toast.LENGTH_SHORT
					: Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(context, resId, isShort
					? Toast.LENGTH_SHORT
					: Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void startActivity(Intent intent) {
		// A missing filter extra counts as true, so the check applies by default.
		if (intent.getBooleanExtra(NEED_FILTER, true)) {
			if (!isLogin()) {
				Utils.showYibanLoginPicker(getActivity());
			} else {
				super.startActivity(intent);
			}
		} else {
			super.startActivity(intent);
		}
	}
}
