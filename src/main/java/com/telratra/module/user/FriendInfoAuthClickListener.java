/*
 * Requests an authorization code when a friend's mobile number is changed on FriendInfoActivity.
 * It checks, in order, the optional ID card, the mobile format, and that the number differs from
 * mStartMobile. Only a changed, valid number locks the field, starts the countdown on
 * authorization_btn, schedules FriendInfoAuthEnableRunnable after 120000 ms and sends request
 * 18001. The number the request was sent for is kept in mMobile.
 */
package com.telratra.module.user;

import android.view.View;
import android.widget.Toast;

import com.telratra.common.Utils;
import com.telratra.common.tools.MyCountTimer;
import com.telratra.common.tools.RequestManager;
import com.telratra.common.view.HeadToast;

import org.json.JSONException;
import org.json.JSONObject;

class FriendInfoAuthClickListener implements View.OnClickListener {
    final FriendInfoActivity activity;

    FriendInfoAuthClickListener(FriendInfoActivity friendInfoActivity) {
        this.activity = friendInfoActivity;
    }

    public void onClick(View v) {
        // An empty ID field is accepted; a non-empty one must pass isValidIDCardNo after
        // getLastCid.
        if (Utils.isEmpty(this.activity.cid_et.getText().toString()) || Utils.isValidIDCardNo(this.activity.getLastCid(this.activity.cid_et.getText().toString()))) {
            if (!Utils.valid(this.activity.mobilephone_et.getText().toString(), "^1[3-9]\\d{9}$")) {
                HeadToast.showMsg(activity, "请输入正确的手机号", Toast.LENGTH_SHORT);
                this.activity.mobilephone_et.setEnabled(true);
            } else if (this.activity.mobilephone_et.getText().toString().equals(this.activity.mStartMobile)) {
                HeadToast.showMsg(activity, "手机号没有修改可直接保存,无需授权", Toast.LENGTH_SHORT);
            } else {
                this.activity.mobilephone_et.setEnabled(false);
                MyCountTimer countTimer = new MyCountTimer(120000, 1000, this.activity.authorization_btn, "获取授权码");
                if (this.activity.mobilephone_et.getText().toString().equals(this.activity.mStartMobile)) {
                    HeadToast.showMsg(activity, "手机号没有修改可直接保存,无需授权", Toast.LENGTH_SHORT);
                } else {
                    countTimer.start();
                    this.activity.handler.postDelayed(new FriendInfoAuthEnableRunnable(this), 120000);
                    this.activity.ifShowInputMethod();
                    // mMobile records the number that request 18001 is about to be sent for.
                    this.activity.mMobile = this.activity.mobilephone_et.getText().toString();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Mobile", this.activity.mobilephone_et.getText().toString());
                        jsonObject.put("Type", "2");
                        new RequestManager(this.activity.mHandler).Request("18001", jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            HeadToast.showMsg(activity, "请输入正确的身份证号（15—18位数）", Toast.LENGTH_SHORT);
            this.activity.cid_et.setEnabled(true);
        }
    }
}
