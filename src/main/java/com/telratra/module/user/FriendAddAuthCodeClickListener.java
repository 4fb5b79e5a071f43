/*
 * Handles the tap that asks for an authorization code while adding a friend. It copies the form
 * fields into FriendAddActivity's friend fields, then checks the network and the mobile format. On
 * success it locks the mobile field, starts a MyCountTimer on authorization_btn and sends request
 * 18001 through the activity's mHandler. A FriendAddAuthEnableRunnable posted on the activity's
 * handler re-enables the mobile field after 120000 ms, the same value given to the timer.
 */
package com.telratra.module.user;

import android.view.View;
import android.widget.Toast;

import com.telratra.common.Utils;
import com.telratra.common.tools.MyCountTimer;
import com.telratra.common.tools.NetworkManager;
import com.telratra.common.tools.RequestManager;
import com.telratra.common.view.HeadToast;

import org.json.JSONException;
import org.json.JSONObject;

class FriendAddAuthCodeClickListener implements View.OnClickListener {
    final FriendAddActivity activity;

    FriendAddAuthCodeClickListener(FriendAddActivity friendAddActivity) {
        this.activity = friendAddActivity;
    }

    public void onClick(View v) {
        this.activity.ifShowInputMethod();
        // All four fields are copied before any check, so the activity holds the latest input even
        // when validation fails.
        this.activity.friendName = this.activity.name.getText().toString();
        this.activity.friendNickName = this.activity.editNickName.getText().toString();
        this.activity.friendCid = this.activity.cid_et.getText().toString();
        this.activity.friendMobile = this.activity.mobilephone_et.getText().toString();
        if (!NetworkManager.isConnnected(activity)) {
            HeadToast.showMsg(activity, "您的网络好像出了问题，请检查", Toast.LENGTH_SHORT);
        } else if (!Utils.valid(this.activity.friendMobile, "^1[3-9]\\d{9}$")) {
            HeadToast.showMsg(activity, "请输入正确的手机号", Toast.LENGTH_SHORT);
            this.activity.mobilephone_et.setEnabled(true);
        } else {
            // Locking the field keeps the number the code is sent to from being edited while the
            // countdown runs.
            this.activity.mobilephone_et.setEnabled(false);
            MyCountTimer countTimer = new MyCountTimer(120000, 1000, this.activity.authorization_btn, "获取授权码");
            // If isMobilePass rejects the number, the timer is never started, no runnable is
            // posted, and the field stays disabled.
            if (this.activity.isMobilePass(this.activity.mobilephone_et.getText().toString())) {
                countTimer.start();
                this.activity.handler.postDelayed(new FriendAddAuthEnableRunnable(this), 120000);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("Mobile", this.activity.friendMobile);
                    jsonObject.put("Type", "2");
                    new RequestManager(this.activity.mHandler).Request("18001", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
