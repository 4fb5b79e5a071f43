/*
 * Posted through the activity's handler, shows the update-failed toast and closes the progress
 * dialog; the owner chain runs from task to confirm listener to check handler to activity.
 */
package com.telratra;

import com.telratra.common.Utils;

class DownloadFailureNotifier implements Runnable {
	final ApkDownloadTask owner;

	DownloadFailureNotifier(ApkDownloadTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Utils.toast(owner.owner.owner.activity, "app更新失败");
		// pd is null if no progress dialog was ever shown.
		if (owner.owner.owner.activity.pd != null) {
			owner.owner.owner.activity.pd.dismiss();
		}
	}
}
