/*
 * Closes FriendInfoActivity with RESULT_OK and an empty Intent. The activity that started it for a
 * result therefore receives success; MyFriendItemClickListener starts it with request code 1000.
 */
package com.telratra.module.user;

import android.app.Activity;
import android.content.Intent;

class FriendInfoFinishRunnable implements Runnable {
    final FriendInfoActivity activity;

    FriendInfoFinishRunnable(FriendInfoActivity friendInfoActivity) {
        this.activity = friendInfoActivity;
    }

    public void run() {
        Intent intent = new Intent();
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }
}
