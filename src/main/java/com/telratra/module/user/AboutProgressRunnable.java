/*
 * Shows a blocking "updating, please wait" progress dialog on the about activity and stores it in
 * the activity's pd field, so the later update steps can dismiss it.
 */
package com.telratra.module.user;

import android.app.ProgressDialog;

class AboutProgressRunnable implements Runnable {
    final UserAboutActivity activity;

    AboutProgressRunnable(UserAboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pd = ProgressDialog.show(activity, "", "正在更新...请稍候");

    }
}
