/*
 * Uploads one file when run. Uploader posts one of these per file to its single handler thread, so
 * the uploads run one at a time, in the order they were posted.
 */
package com.telratra.common.downloader;

import android.util.Log;

import java.io.File;
import java.util.Map;

class UploadPostTask implements Runnable {
	final Uploader uploader;
	private final File file;
	private final String key;
	private final String url;
	private final Map params;

	UploadPostTask(Uploader uploader, File file, String fileKey, String url,
			Map params) {
		this.uploader = uploader;
		this.file = file;
		this.key = fileKey;
		this.url = url;
		this.params = params;
	}

	@Override
	public void run() {
		Log.d("Uploader", " post to handler ! ");
		uploader.uploadFile(file,key,url,params);
	}
}
