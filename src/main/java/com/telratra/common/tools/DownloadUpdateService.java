/*
 * Bound service that downloads an update APK in the background and can hand it to the system
 * installer. A client binds, receives the DownloadBinder and calls start. That resets progress,
 * posts an ongoing status-bar notification and starts DownloadStartThread. The download itself
 * runs as ApkDownloadTask on downLoadThread. Progress, the cancel flag and the client callback
 * live in package-visible fields shared by the binder, the handler and the task.
 */
package com.telratra.common.tools;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.telratra.R;

import java.io.File;

/**
 * 后台升级服务
 * 
 */
public class DownloadUpdateService extends Service {

	// 下载的ApkUrl
	public static String apkUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.fenxiang.YiBanEr";
	
	// 保存的文件: 外部存储下的 yiBan/YiBan.apk
	static File saveFile() {
		// A fixed path under external storage, rebuilt on each call so the downloader and the
		// installer agree on it.
		return new File(Environment.getExternalStorageDirectory(), "yiBan/YiBan.apk");
	}

	// 用于下载
	boolean canceled;// 是否取消下载
	Thread downLoadThread;// 文件下载线程
	int progress;// 下载的大小

	// 状态栏通知
	static final int NOTIFY_ID = 0;
	int lastRate = 0;
	Notification mNotification;
	NotificationManager mNotificationManager;
	boolean serviceIsDestroy = false;
	Context mContext = this;
	/**
	 * The binder's cancelNotification reaches the service by sending message 2 through this
	 * handler.
	 */
	Handler mHandler = new DownloadUpdateHandler(this);
	private DownloadBinder binder;

	NotificationUpdateActivity.ICallbackResult callback;

	/**
	 * 安装新版本的包
	 */
	final void installApk() {
		// 获取当前文件
		File apkfile = saveFile();
		// Does nothing if no downloaded file exists.
		if (!apkfile.exists()) {
			return;
		}
		// 通过Intent安装APK文件
		Intent i = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is required because the activity is started from a service context.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		mContext.startActivity(i);
	}

	/**
	 * 下载对应APK文件
	 * 
	 */

	private Runnable mdownApkRunnable = new ApkDownloadTask(this);

	/**
	 * 下载新版本
	 */
	private void downloadApk() {
		downLoadThread = new Thread(mdownApkRunnable);
		downLoadThread.start();
	}

	/**
	 * 初始化下载任务
	 */
	final void setUpNotification() {
		int icon = R.drawable.download_info;
		CharSequence tickerText = "开始下载";
		long when = System.currentTimeMillis();
		mNotification = new Notification(icon, tickerText, when);

		// An ongoing notification cannot be cleared by the user while the download runs.
		mNotification.flags = Notification.FLAG_ONGOING_EVENT;
		// 更改布局

		RemoteViews rv = new RemoteViews(getPackageName(),
				R.layout.status_bar_custom_layout);

		rv.setTextViewText(R.id.status, "医伴正在下载...");

		mNotification.contentView = rv;

		// Posting under the fixed NOTIFY_ID lets later notify calls with the same id replace this
		// notification.
		mNotificationManager.notify(NOTIFY_ID, mNotification);
	}

	/**
	 * 开始下载
	 */
	final void startDownload() {
		// Clears any earlier cancel request before a new download thread starts.
		canceled = false;
		downloadApk();
	}

	@Override
	public IBinder onBind(Intent intent) {
		System.out.println("是否执行了 onBind");
		// binder is created in onCreate, which runs before any bind, so clients receive a non-null
		// binder.
		return binder;
	}

	public void onCreate() {
		super.onCreate();
		binder = new DownloadBinder(this);
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	@Override
	public void onDestroy() {
	
		super.onDestroy();
		System.out.println("downloadservice ondestroy");
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
		System.out.println("downloadservice onRebind");

	}

	@Override
	public boolean onUnbind(Intent intent) {
		System.out.println("downloadservice onUnbind");
		return super.onUnbind(intent);
	}

	public static class DownloadBinder extends Binder {
		public DownloadBinder(DownloadUpdateService service) {
			this.service = service;
		}

		final DownloadUpdateService service;

		public void start() {
			// A second start is ignored while a download thread is still alive, which prevents
			// parallel downloads into the same file.
			if (service.downLoadThread == null
					|| !service.downLoadThread.isAlive()) {
				service.progress = 0;
				service.setUpNotification();
				new DownloadStartThread(this).start();
			}
		}

		public void addCallback(NotificationUpdateActivity.ICallbackResult callback) {
			service.callback = callback;
		}

		public int getProgress() {
			return service.progress;
		}

		public void cancel() {
			// Only sets the flag. The download task has to check it to stop.
			service.canceled = true;
		}

		public boolean isCanceled() {
			return service.canceled;
		}

		public boolean serviceIsDestroy() {
			return service.serviceIsDestroy;
		}

		public void cancelNotification() {
			service.mHandler.sendEmptyMessage(2);
		}

	}

}
