/*
 * Confirm handler of the forced-update alert. It shows a progress dialog kept in activity.pd so
 * the failure notifier can close it, then runs ApkDownloadTask on a new thread because its network
 * call cannot run on the main thread.
 */
package com.telratra;

import android.app.ProgressDialog;
import android.content.Intent;

import com.telratra.common.tools.DownloadUpdateService;
import com.telratra.common.tools.LogManager;
import com.telratra.common.view.AlertDialog.okOnclickListener;

class UpdateConfirmListener implements okOnclickListener {
	final UpdateCheckHandler owner;
	private final String url;

	UpdateConfirmListener(UpdateCheckHandler owner,String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public void okOnclick() {
		owner.activity.pd = ProgressDialog.show(owner.activity, "", "正在更新...请稍候");
		LogManager.i("MainActivity", "开始下载1"+url);
		Intent intent = new Intent(owner.activity, DownloadUpdateService.class);
		new Thread(new ApkDownloadTask(this,url,intent)).start();
	}
	
}
