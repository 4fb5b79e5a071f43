/*
 * Receives the download service's binder once the bind started by ApkDownloadCheckTask completes.
 * It publishes the binder on UserAboutActivity and immediately tells it to start downloading.
 */
package com.telratra.module.user;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.telratra.common.tools.DownloadUpdateService.DownloadBinder;

class ApkDownloadConnection implements ServiceConnection {
    final ApkDownloadCheckTask task;

    ApkDownloadConnection(ApkDownloadCheckTask task) {
        this.task = task;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // 更新下载service与activity通信
        UserAboutActivity.binder = ((DownloadBinder) service);
        System.out.println("开始下载apk!!!");
        UserAboutActivity.binder.start();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
