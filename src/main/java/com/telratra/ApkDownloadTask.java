/*
 * Runs on a worker thread after the forced-update confirm. It asks the server for the package's
 * Content-Length, stores that on the activity, and then either binds the download service or posts
 * a failure notice through the activity's handler. The URL reaches the service through the static
 * DownloadUpdateService.apkUrl, not through the intent.
 */
package com.telratra;

import android.content.Context;
import android.content.Intent;

import com.telratra.common.tools.DownloadUpdateService;
import com.telratra.common.tools.LogManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

class ApkDownloadTask implements Runnable {
	final UpdateConfirmListener owner;
	private final String url;
	private final Intent intent;

	ApkDownloadTask(UpdateConfirmListener owner,String url,Intent intent) {
		this.owner = owner;
		this.url = url;
		this.intent = intent;
	}

	@Override
	public void run() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			owner.owner.activity.apkFileSize = conn.getContentLength();
			conn.disconnect();
			LogManager.i("MainActivity", "apkFileSize="+owner.owner.activity.apkFileSize);
			// Only a length above 5 MiB (5,242,880 bytes) binds the service. A smaller body, or -1
			// for an unknown length, takes the failure branch.
			if(owner.owner.activity.apkFileSize>1024*1024*5){
				DownloadUpdateService.apkUrl=url;
				owner.owner.activity.bindService(intent, new ApkServiceConnection(this), Context.BIND_AUTO_CREATE);
			}else{
				//apk下载失败弹出提示
				owner.owner.activity.handler.post(new DownloadFailureNotifier(this));
			}
			
		} catch (IOException e) {
			//apk下载失败弹出提示
			owner.owner.activity.handler.post(new DownloadFailureNotifier(this));
		}
	}
}
