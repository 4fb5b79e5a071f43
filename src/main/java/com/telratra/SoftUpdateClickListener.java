/*
 * Handles confirm on the optional-update dialog: it closes the dialog, checks the URL and binds
 * DownloadUpdateService, whose connection starts the download. Unlike the forced path, there is no
 * size probe and no progress dialog.
 */
package com.telratra;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;

import com.telratra.common.Utils;
import com.telratra.common.tools.DownloadUpdateService;

class SoftUpdateClickListener implements com.telratra.common.view.CustomDialog.OnConfirmClick {
	final UpdateCheckHandler owner;
	private final String url;

	SoftUpdateClickListener(UpdateCheckHandler owner,String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public void onClick(View view) {
		if (owner.activity.updateCd != null) {
			Utils.hideCustomDialog(owner.activity.updateCd);
		}

		Intent intent;
		Log.i("MainActivity", "开始下载0"+url);
		                
                        	// The static URL is assigned before validation, so it holds this value
                        	// even when the check below rejects it.
                        	DownloadUpdateService.apkUrl = url;
				intent = new Intent(owner.activity, DownloadUpdateService.class);
				if (!Utils.isEmpty(url) && (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url))
						&& url.endsWith("apk")) {
					
					DownloadUpdateService.apkUrl = url;
				owner.activity.bindService(intent, new UrlDownloadServiceConnection(this), Context.BIND_AUTO_CREATE);
				} else {
					Utils.toast(owner.activity, "下载地址有误,无法下载");
				}
                        
	}
	
}
