/*
 * Once the download service binds, keeps its binder in the static MainActivity.binder and starts
 * the download; a disconnect leaves that field untouched.
 */
package com.telratra;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.telratra.common.tools.DownloadUpdateService.DownloadBinder;

class ApkServiceConnection implements ServiceConnection {
	final ApkDownloadTask owner;

	ApkServiceConnection(ApkDownloadTask owner) {
		this.owner = owner;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The cast throws ClassCastException if the service returns another binder type.
		MainActivity.binder = (DownloadBinder) service;
		System.out.println("开始下载apk!!!");
		MainActivity.binder.start();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {

	}
}
