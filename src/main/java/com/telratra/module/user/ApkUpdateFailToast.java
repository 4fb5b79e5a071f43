/*
 * UI-thread runnable that shows an "app update failed" toast on the activity owned by the given
 * check task.
 */
package com.telratra.module.user;

import com.telratra.common.Utils;

class ApkUpdateFailToast implements Runnable {
    final ApkDownloadCheckTask task;

    ApkUpdateFailToast(ApkDownloadCheckTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Utils.toast(task.activity, "app更新失败");
    }
}
