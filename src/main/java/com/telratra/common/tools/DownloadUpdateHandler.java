/*
 * Handles the download task's messages on the handler's looper. Message 0 clears the notification
 * and installs the package, message 1 updates or completes the progress notification, and message
 * 2 only clears the notification. It reads and replaces fields of the service's notification
 * directly, so the service must create mNotification and mNotificationManager before any message
 * arrives.
 */
package com.telratra.common.tools;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.telratra.R;

class DownloadUpdateHandler extends Handler{
	final DownloadUpdateService downloadService;

	DownloadUpdateHandler(DownloadUpdateService downloadService) {
		super();
		this.downloadService = downloadService;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			downloadService.mNotificationManager.cancel(DownloadUpdateService.NOTIFY_ID);
			downloadService.installApk();
			break;
		case 1:
			int rate = msg.arg1;
			// Below 100, the existing custom view's text and bar are changed in place. At 100, the
			// view is removed and the notification becomes an auto-cancelling entry that opens
			// NotificationUpdateActivity with completed=yes, and the service is then stopped.
			if(rate < 100){
				RemoteViews contentView = downloadService.mNotification.contentView;
				contentView.setTextViewText(R.id.rate, rate + "%");
				contentView.setProgressBar(R.id.progress, 100, rate, false);
			}else{
				System.out.println("下载完成了");
				downloadService.mNotification.flags = Notification.FLAG_AUTO_CANCEL;
				downloadService.mNotification.contentView = null;
				
				Intent completedIntent = new Intent(downloadService.mContext, NotificationUpdateActivity.class);
				completedIntent.putExtra("completed", "yes");
				PendingIntent pendingIntent = PendingIntent.getActivity(
						downloadService.mContext, 0, completedIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				downloadService.mNotification.setLatestEventInfo(downloadService.mContext, "下载完成",
						"文件已经下载完毕", pendingIntent);
				downloadService.serviceIsDestroy = true;
				downloadService.stopSelf();
			}
			// This runs for both branches, so every update and the final completion entry are
			// reposted under the same NOTIFY_ID and replace the earlier notification.
			downloadService.mNotificationManager.notify(DownloadUpdateService.NOTIFY_ID, downloadService.mNotification);
			break;
		case 2:
			downloadService.mNotificationManager.cancel(DownloadUpdateService.NOTIFY_ID);
			break;
		default:
			break;
		}
	}
}
