/*
 * Image downloader that resumes interrupted fetches over HttpURLConnection. The partial file's
 * name comes from the MD5 of the URI, and the file sits in an .Image folder under the app cache.
 * If that file exists, a Range header asks the server only for the bytes after it. On a fresh
 * fetch, the response's content length is stored in default shared preferences under the URI,
 * where the disk cache reads it as the total size.
 */
package com.telratra.common.extra;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class URLHttpConnectionDownloader extends BaseImageDownloader {

	private final static String TAG = "URLHttpConnectionDownloader";

	public URLHttpConnectionDownloader(Context context) {
		super(context);
	}

	// 创建下载临时文件的缓存区
	private File createReserveDiskCacheDir(Context context) {
		// Falls back to the base cache directory when .Image is missing and cannot be created.
		File cacheDir = StorageUtils.getCacheDirectory(context, false);

		File individualCacheDir = new File(cacheDir, ".Image");
		if (!individualCacheDir.exists()) {
			if (individualCacheDir.mkdir()) {
				cacheDir = individualCacheDir;
			}
		} else {
			cacheDir = individualCacheDir;
		}
		return cacheDir;
	}

	private InputStream getConnected(String imageUri) throws IOException {
		File tmpFile = getTmpFile(imageUri, 0);
		InputStream imageStram;
		URL url;
		url = new URL(imageUri);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		if (tmpFile.exists()) {
			long currentSize = tmpFile.length();
			conn.setAllowUserInteraction(true);
			// Resumes after the bytes already on disk; for example, 2048 bytes in the partial file
			// sends bytes=2048-.
			conn.setRequestProperty("Range", "bytes=" + currentSize + "-");
			conn.setConnectTimeout(30000);
			conn.connect();
			Log.d(TAG, " download size : " + currentSize + " length : " + conn.getContentLength());
			imageStram = conn.getInputStream();
		}else{
			conn.connect();
			imageStram = conn.getInputStream();
			// getContentLength returns -1 when the server sends no length, and that value is
			// stored as it is.
			saveFileLength(imageUri, conn.getContentLength());
		}
		return imageStram;
	}

	// <name>.<no>.tmp_1
	private File getTmpFile(String imageUri, int no) {
		FileNameGenerator g = new Md5FileNameGenerator();
		// For index 0, the only index used here, this yields <md5>.0.tmp_1.
		String name = g.generate(imageUri) + "." + no;
		return new File(createReserveDiskCacheDir(context), name + ".tmp_1");
	}

	private void saveFileLength(String imageUri, int fileLength) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(imageUri, fileLength).commit();
	}

	@Override
	protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
		Log.d(TAG, imageUri);
		return getConnected(imageUri);
	}
}
