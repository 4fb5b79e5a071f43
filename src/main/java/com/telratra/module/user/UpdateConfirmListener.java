/*
 * Handles confirmation of the update dialog: it hides the dialog, then binds the download service
 * through UpdateDownloadConnection if the URL looks like an HTTP or HTTPS APK link. Any other URL
 * only produces a "download address is wrong" toast. The URL reaches the service through the
 * static DownloadUpdateService.apkUrl.
 */
package com.telratra.module.user;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;

import com.telratra.common.Utils;
import com.telratra.common.tools.DownloadUpdateService;
import com.telratra.common.view.CustomDialog.OnConfirmClick;

class UpdateConfirmListener implements OnConfirmClick {
    final UserAboutActivity activity;
    private final String url;

    UpdateConfirmListener(UserAboutActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        // updateCd may be null when no dialog was created, so it is hidden only when present.
        if (activity.updateCd != null) {
            Utils.hideCustomDialog(activity.updateCd);
        }
        Log.i("UserAboutActivity", "开始下载" + url);
        // The static URL is written before validation, so it is updated even when the URL is then
        // rejected.
        DownloadUpdateService.apkUrl = url;
        Intent intent = new Intent(activity, DownloadUpdateService.class);
        // Requires a non-empty URL with an http or https scheme whose text ends in "apk"; for
        // example, a link ending in ".zip" is rejected.
        if (!Utils.isEmpty(url) && (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url))
                && url.endsWith("apk")) {
            DownloadUpdateService.apkUrl = url;
            UpdateDownloadConnection connection = new UpdateDownloadConnection(
                    this);
            activity.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } else {
            Utils.toast(activity, "下载地址有误,无法下载");
        }
    }
}
