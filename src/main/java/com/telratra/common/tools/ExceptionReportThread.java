/*
 * Shows the crash toast on a thread of its own, giving that thread a message loop so the toast can
 * be displayed.
 */
package com.telratra.common.tools;

import android.os.Looper;
import android.widget.Toast;

/**
 * 在崩溃处理中提示用户，程序即将重启
 */
class ExceptionReportThread extends Thread {
	final CrashManager crashManager;

	ExceptionReportThread(CrashManager crashManager) {
		super();
		this.crashManager = crashManager;
	}

	@Override
	public void run() {
		Looper.prepare();
		Toast.makeText(crashManager.mContext, "很抱歉，程序出现异常，即将重启", Toast.LENGTH_LONG).show();
		// Nothing here quits the loop, so run() keeps the thread alive after the toast.
		Looper.loop();
	}
}
