/*
 * Opens the friend sharing screen from the about screen, passing a "filter" extra of false, and
 * keeps the about screen underneath.
 */
package com.telratra.module.user;

import android.content.Intent;
import android.view.View;

class ShareClickListener implements View.OnClickListener {
    final UserAboutActivity activity;

    ShareClickListener(UserAboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 跳转到好友分享
        Intent intent = new Intent(activity, UserShareActivity.class);
        intent.putExtra("filter", false);
        activity.startActivity(intent);
    }
}
