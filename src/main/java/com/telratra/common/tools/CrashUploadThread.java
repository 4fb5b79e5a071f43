/*
 * Runs CrashManager.uploadErrLog(0, true) on its own thread, so the upload does not block the
 * thread that starts it.
 */
package com.telratra.common.tools;

class CrashUploadThread extends Thread{
	final CrashManager crashManager;

	CrashUploadThread(CrashManager crashManager) {
		super();
		this.crashManager = crashManager;
	}

	@Override
	public void run() {
		crashManager.uploadErrLog(0,true);
	}
}
