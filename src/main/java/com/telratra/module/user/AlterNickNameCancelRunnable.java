/*
 * Closes the nickname editor and reports RESULT_CANCELED with an empty intent, so the caller's
 * onActivityResult sees a cancel with no extras.
 */
package com.telratra.module.user;

import android.app.Activity;
import android.content.Intent;

class AlterNickNameCancelRunnable implements Runnable {
    final AlterNickNameActivity activity;

    AlterNickNameCancelRunnable(AlterNickNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent();
        activity.setResult(Activity.RESULT_CANCELED, intent);
        activity.finish();
    }
}
