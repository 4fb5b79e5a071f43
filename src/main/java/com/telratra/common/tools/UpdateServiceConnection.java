/*
 * When the update service binds, it stores the DownloadBinder on the activity, marks the activity
 * as bound, registers the activity's callback and starts the download. On disconnect, only the
 * bound flag is cleared.
 */
package com.telratra.common.tools;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class UpdateServiceConnection implements ServiceConnection{
	final NotificationUpdateActivity activity;

	UpdateServiceConnection(NotificationUpdateActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name,
			IBinder service) {
		activity.binder = (DownloadUpdateService.DownloadBinder) service;
		System.out.println("开始下载!!!");
		activity.isBinded = true;
		// The callback is registered before start so that it is already in place when progress
		// reports begin.
		activity.binder.addCallback(activity.callback);
		activity.binder.start();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.isBinded = false;
	}
}
