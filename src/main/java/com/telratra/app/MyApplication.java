/*
 * Sets up app-wide services when the process starts. onCreate stores the application context, runs
 * init, creates a shared Handler and refreshes the app-type limit, in that order. init prepares
 * one folder on external storage and clears another, then starts crash handling, server config,
 * logging, the database, error codes, the map SDK, push and the image loader in sequence. The
 * context, the handler and the image disk cache live in static fields that other code reads
 * through the static getters once onCreate has filled them in.
 */
package com.telratra.app;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.telratra.common.AppTypeHelper;
import com.telratra.common.ServerConfig;
import com.telratra.common.extra.ImageLruDiskCache;
import com.telratra.common.extra.URLHttpConnectionDownloader;
import com.telratra.common.tools.CrashManager;
import com.telratra.common.tools.ErrorCodeManager;
import com.telratra.common.tools.LogManager;
import com.telratra.common.tools.utils.FileUtil;
import com.telratra.dao.db.DatabaseManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyApplication extends Application {
	public static Map	   map;
	List                activities	= new ArrayList();

	private static Context		m_Context;
	private static Handler		m_Handler;
	private static DiskCache	m_DisCache;

	/**
	 * Returns a .Image subfolder of the image library's cache directory. If the subfolder is
	 * missing and cannot be created, it falls back to the cache directory itself.
	 */
	private static File createReserveDiskCacheDir(Context context) {
		File cacheDir;
		cacheDir = StorageUtils.getCacheDirectory(context, false);
		File imageDir = new File(cacheDir, ".Image");

		if (!imageDir.exists()) {
			if (!imageDir.mkdir()) {
				imageDir = cacheDir;
			}
		}

		return imageDir;
	}

	private void deleteFolder(String folderPath) {
		FileUtil.deleteFolderFile(folderPath, true);
	}

	private void getAppTypeLimit() {
		AppTypeHelper.updateAppTypeLimit();
	}

	public static Context getM_Context() {
		return m_Context;
	}

	public static DiskCache getM_DisCache() {
		return m_DisCache;
	}

	public static Handler getM_Handler() {
		return m_Handler;
	}

	public static void initImageLoader(Context context) {
		try {
			// The cache is stored in the static field first because the builder below reads it
			// back through m_DisCache, so the two steps must stay in this order.
			setM_DisCache(new ImageLruDiskCache(createReserveDiskCacheDir(context),
					new Md5FileNameGenerator(),
					52428800L));
			// Thread.NORM_PRIORITY is 5, so loader threads run at priority 3. LIFO order starts
			// the most recently requested image first.
			ImageLoaderConfiguration imageLoaderConfiguration = new ImageLoaderConfiguration.Builder(
					context).
					threadPriority(Thread.NORM_PRIORITY - 2).
					denyCacheImageMultipleSizesInMemory().
					diskCache(m_DisCache).
					imageDownloader(new URLHttpConnectionDownloader(context)).
					tasksProcessingOrder(QueueProcessingType.LIFO).
					build();

			ImageLoader.getInstance().init(imageLoaderConfiguration);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void setM_Context(Context context) {
		m_Context = context;
	}

	public static void setM_DisCache(DiskCache discache) {
		m_DisCache = discache;
	}

	public static void setM_Handler(Handler handler) {
		m_Handler = handler;
	}

	public void init() {
		StringBuilder sb = new StringBuilder();
		sb.append(Environment.getExternalStorageDirectory().getPath()).append(
				"/").append("YiBanEr");
		// The same path is passed to LogManager.logInit below as its folder.
		String crashDirName = sb.toString();
		File file = new File(crashDirName);
		if (!file.exists()) {
			// mkdirs also creates any missing parent folders.
			file.mkdirs();
		}
		// first delete /Yiban/PDF
		sb = new StringBuilder();
		sb.append(Environment.getExternalStorageDirectory().getAbsolutePath())
				.append("/Yiban").append("/PDF");
		deleteFolder(sb.toString());

		CrashManager.getInstance().init(getApplicationContext());

		ServerConfig.init(getApplicationContext());

		LogManager.logInit(false, getApplicationContext(), crashDirName);

		DatabaseManager.init();

		ErrorCodeManager.init(getApplicationContext());

		SDKInitializer.initialize(getApplicationContext());

		// JPUSH
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
		JPushInterface.setLatestNotifactionNumber(this, 5);

		initImageLoader(getApplicationContext());
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The static context is set before init, so every service init starts can already read it
		// through getM_Context.
		setM_Context(getApplicationContext());
		init();
		// Application.onCreate runs on the main thread, so this Handler posts to the main looper.
		// Because it is created after init, getM_Handler still returns null while init runs.
		setM_Handler(new Handler());

		getAppTypeLimit();
	}
}
