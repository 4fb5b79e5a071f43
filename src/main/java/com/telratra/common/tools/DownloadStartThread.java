/*
 * Reaches the service through the binder's service field and runs startDownload on a new thread,
 * keeping that call off the thread that starts this one.
 */
package com.telratra.common.tools;

class DownloadStartThread extends Thread{
	final DownloadUpdateService.DownloadBinder binder;

	DownloadStartThread(DownloadUpdateService.DownloadBinder binder) {
		super();
		this.binder = binder;
	}

	@Override
	public void run() {
		// starts the download on the service that owns the binder
		binder.service.startDownload();
	}
}
