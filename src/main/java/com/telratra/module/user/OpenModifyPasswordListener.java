/*
 * Opens the password change screen from user info management without waiting for a result.
 */
package com.telratra.module.user;

import android.content.Intent;
import android.view.View;

class OpenModifyPasswordListener implements View.OnClickListener {
    final UserInfoManagerActivity activity;

    OpenModifyPasswordListener(UserInfoManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ModifyPasswordActivity.class);
        activity.startActivity(intent);
    }

}
