/*
 * Broadcast receiver that stops automatic PDF downloading when a connectivity change leaves Wi-Fi
 * off. It halts the shared PDFfileDownloader and clears the global AppConfig.m_AUTO_DOWNLOAD_PDF
 * flag.
 */
package com.telratra.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.telratra.common.AppConfig;
import com.telratra.common.downloader.PDFfileDownloader;
import com.telratra.common.tools.LogManager;
import com.telratra.common.tools.NetworkManager;

public class ConnectionChangedReceiver extends BroadcastReceiver {
    private static final String TAG = "ConnectionChangedReceiver";
    private static final String ACTION_CONNECTION_CHANGED = "android.net.conn.CONNECTIVITY_CHANGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogManager.d(TAG, "action : " + action);
        // Both the action and the Wi-Fi state are checked, so other broadcasts, or a change that
        // keeps Wi-Fi on, do nothing.
        if (ACTION_CONNECTION_CHANGED.equals(intent.getAction()) && !NetworkManager.isWiFiEnabled(context)) {
            LogManager.d(TAG, "action : " + action + " is is wifi : yes ! ");
            stopAutoDownloadPDFfile();
        }
    }

    //停止PDF文件自动下载
    private void stopAutoDownloadPDFfile() {
        //停止下载
        PDFfileDownloader.getInstance().stopDownload();
        // Nothing here sets the flag back to true.
        AppConfig.m_AUTO_DOWNLOAD_PDF = false;
        Log.d(TAG, "" + AppConfig.m_AUTO_DOWNLOAD_PDF);
    }
}
