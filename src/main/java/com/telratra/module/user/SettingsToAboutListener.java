/*
 * Opens the about screen from settings, passing a "filter" extra of false, and closes settings.
 */
package com.telratra.module.user;

import android.content.Intent;
import android.view.View;

/**
 * 跳转关于事件监听
 */
class SettingsToAboutListener implements View.OnClickListener {
    final UserSettingsActivity activity;

    SettingsToAboutListener(UserSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, UserAboutActivity.class);
        intent.putExtra("filter", false);
        activity.startActivity(intent);
        // Finishing settings means Back from the about screen does not return here.
        activity.finish();
    }
}
