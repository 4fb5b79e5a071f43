/*
 * Opens FriendAddActivity from InfomationDetailActivity. It uses plain startActivity, not a start
 * for a result, so nothing comes back to this screen.
 */
package com.telratra.module.user;

import android.content.Intent;
import android.view.View;

class InfomationDetailAddFriendClickListener implements View.OnClickListener {
    final InfomationDetailActivity activity;

    InfomationDetailAddFriendClickListener(InfomationDetailActivity infomationDetailActivity) {
        this.activity = infomationDetailActivity;
    }

    public void onClick(View v) {
        this.activity.startActivity(new Intent(activity, FriendAddActivity.class));
    }
}
