/*
 * Opens the ID card edit screen from user info management and waits for its result.
 */
package com.telratra.module.user;

import android.content.Intent;
import android.view.View;

class OpenEditCidListener implements View.OnClickListener {
    final UserInfoManagerActivity activity;

    OpenEditCidListener(UserInfoManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 点击编辑跳转编辑界面
        Intent intent = new Intent(activity,
                UserEditCidActivity.class);
        // The result comes back to the activity's onActivityResult under request code 1000, which
        // must match there.
        activity.startActivityForResult(intent, 1000);
    }

}
