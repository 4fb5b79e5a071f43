/*
 * Opens the user agreement screen from the about screen, passing a "filter" extra of false.
 */
package com.telratra.module.user;

import android.content.Intent;
import android.view.View;

class AgreementClickListener implements View.OnClickListener {
    final UserAboutActivity activity;

    AgreementClickListener(UserAboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 跳转到用户协议
        Intent intent = new Intent(activity,
                UserAgreementActivity.class);
        intent.putExtra("filter", false);
        // Unlike the welcome jump, the about screen is not finished, so Back returns to it.
        activity.startActivity(intent);
    }
}
