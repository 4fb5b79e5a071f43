/*
 * Runs one download attempt on a worker thread. It asks the downloader to connect and downloads
 * only when that returns true. Any exception is logged and reported as downloadError with error
 * code 0.
 */
package com.telratra.common.downloader;

import android.util.Log;

import java.io.File;

class FileDownloadTask implements Runnable {
	private final File saveDir;
	private final int threadNum;
	final FileDownloader downloader;

	FileDownloadTask(FileDownloader downloader, File saveDir, int threadNum) {
		this.downloader = downloader;
		this.saveDir = saveDir;
		this.threadNum = threadNum;
	}

	@Override
	public void run() {
		try {
			if (downloader.requestConnect(saveDir,threadNum)) {
				downloader.download();
			}
		} catch (Exception e) {
			Log.e("FileDownloader", "download occur error ! stop it !");
			// stop file downloader
			downloader.downloadError(downloader.downloadUrl, 0);
			e.printStackTrace();
		}
	}
}
