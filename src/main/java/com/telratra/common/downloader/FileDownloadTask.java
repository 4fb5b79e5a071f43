package com.telratra.common.downloader;

import android.util.Log;

import java.io.File;

class FileDownloadTask implements Runnable {
	private final File file;
	private final int index;
	final FileDownloader downloader;

	FileDownloadTask(FileDownloader downloader, File file, int index) {
		this.downloader = downloader;
		this.file = file;
		this.index = index;
	}

	@Override
	public void run() {
		try {
			if (downloader.requestConnect(file,index)) {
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
