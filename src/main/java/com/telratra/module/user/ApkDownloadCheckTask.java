/*
 * Runs off the UI thread to probe an update APK's size before downloading. It opens a connection
 * to the URL and reads the Content-Length. If the size is over 5 MiB it binds the download service
 * through ApkDownloadConnection, which starts the download. Otherwise, or on an IOException, it
 * posts a failure toast through ApkUpdateFailToast and dismisses the activity's progress dialog.
 */
package com.telratra.module.user;

import android.content.Context;
import android.content.Intent;

import com.telratra.common.tools.DownloadUpdateService;
import com.telratra.common.tools.LogManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

class ApkDownloadCheckTask implements Runnable {
    final UserAboutActivity activity;
    private final String url;
    private final Intent serviceIntent;

    ApkDownloadCheckTask(UserAboutActivity activity, String url,
            Intent serviceIntent) {
        this.activity = activity;
        this.url = url;
        this.serviceIntent = serviceIntent;
    }

    @Override
    public void run() {
        try {
            URL u = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) u
                    .openConnection();
            // getContentLength returns -1 when the server sends no length; that value fails the
            // size test below and takes the failure branch.
            activity.apkFileSize = connection.getContentLength();
            LogManager.i("UserAboutActivity", "apkFileSize="
                    + activity.apkFileSize);
            // The limit is 1024 * 1024 * 5 = 5,242,880 bytes. For example, a 3,000,000-byte file
            // takes the else branch and is reported as a failed update, while a 6,000,000-byte
            // file starts the service download.
            if (activity.apkFileSize > 1024 * 1024 * 5) {
                // 如果大于5M,就在后台下载
                DownloadUpdateService.apkUrl = url;
                ApkDownloadConnection apkDownloadConnection = 
                    new ApkDownloadConnection(this);
                activity
                        .bindService(serviceIntent, apkDownloadConnection,
                                Context.BIND_AUTO_CREATE);
            } else {
                // 取消下载
                activity.runOnUiThread(new ApkUpdateFailToast(this));
                // pd is null when the progress dialog was never shown, hence the check.
                if (activity.pd != null) {
                    activity.pd.dismiss();
                }

            }
        } catch (IOException e) {
            activity.runOnUiThread(new ApkUpdateFailToast(this));
            if (activity.pd != null) {
                activity.pd.dismiss();
            }
        }
    }
}
