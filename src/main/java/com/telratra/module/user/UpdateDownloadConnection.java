/*
 * Receives the download service binder after the user confirms an update, stores it in the static
 * UserAboutActivity.binder and starts the download at once.
 */
package com.telratra.module.user;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.telratra.common.tools.DownloadUpdateService.DownloadBinder;

class UpdateDownloadConnection implements ServiceConnection {
    final UpdateConfirmListener listener;

    UpdateDownloadConnection(UpdateConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Writes the same static field as ApkDownloadConnection; the most recent connection wins.
        UserAboutActivity.binder = ((DownloadBinder) service);
        System.out.println("开始下载apk!!!");
        UserAboutActivity.binder.start();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
