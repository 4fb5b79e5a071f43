/*
 * Click handler that leaves the about screen for the welcome screen, passing a "filter" extra of
 * false, then closes the about screen.
 */
package com.telratra.module.user;

import android.content.Intent;
import android.view.View;

import com.telratra.module.welcome.WelcomeActivity;

/**
 * 跳转到欢迎界面事件监听
 */
class AboutToWelcomeListener implements View.OnClickListener {
    final UserAboutActivity activity;

    AboutToWelcomeListener(UserAboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, WelcomeActivity.class);
        intent.putExtra("filter", false);
        activity.startActivity(intent);
        // Finishing after the launch removes the about screen from the back stack, so Back from
        // the welcome screen does not return here.
        activity.finish();
    }
}
