/*
 * Uploads one file on the thread that runs it. It first adds an UploadRecord with zero progress,
 * so progress callbacks can find the file by its absolute path.
 */
package com.telratra.common.downloader;

import java.io.File;
import java.util.Map;

class ThreadUploadTask implements Runnable {
	private final File file;
	private final String key;
	private final String url;
	private final Map params;
	final Uploader uploader;

	ThreadUploadTask(Uploader uploader,File file, String fileKey, String url, Map params) {
		this.uploader = uploader;
		this.file = file;
		this.key = fileKey;
		this.url = url;
		this.params = params;
	}

	@Override
	public void run() {
		uploader.mUploadHolders.add(new UploadRecord(uploader,file.getAbsolutePath(), file.length(),0));
		uploader.uploadFile(file,key,url,params);
	}
}
