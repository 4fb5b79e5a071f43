/*
 * On click, opens the dialer from the given activity with the number from Constant.YIBAN_PHONE
 * filled in.
 */
package com.telratra.module.user;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.telratra.common.tools.constance.Constant;

/**
 * 拨打客服电话: 打开拨号界面并填好号码.
 */
class DialTelClickListener implements View.OnClickListener {
    final UserAboutActivity activity;

    DialTelClickListener(UserAboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // ACTION_DIAL only shows the number in the dialer; the user still places the call, so no
        // call permission is used.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Constant.YIBAN_PHONE));
        intent.putExtra("filter", false);
        activity.startActivity(intent);
    }
}
