/*
 * Sets a new password in the third password-recovery step, for the mobile number passed in at
 * construction. Both fields must be filled, match the 6-16 character pattern and be equal. If the
 * network is up, it then sends request 10008 with the mobile and the MD5 of the new password, and
 * the result goes to the activity's mHandler.
 */
package com.telratra.module.user;

import android.view.View;
import android.widget.Toast;

import com.telratra.common.Utils;
import com.telratra.common.tools.NetworkManager;
import com.telratra.common.tools.RequestManager;
import com.telratra.common.tools.encrypt.MD5Manager;
import com.telratra.common.view.HeadToast;

import org.json.JSONException;
import org.json.JSONObject;

class ResetPasswordClickListener implements View.OnClickListener {
    /**
     * The mobile comes from the constructor, not from any field on this screen.
     */
    private final String mobile;
    final BackPassStep3Activity activity;

    ResetPasswordClickListener(BackPassStep3Activity backPassStep3Activity, String mobile) {
        this.activity = backPassStep3Activity;
        this.mobile = mobile;
    }

    public void onClick(View v) {
        String newPwd = activity.password.getText().toString();
        String confirmPwd = activity.confirmPass.getText().toString();
        if (Utils.isEmpty(newPwd)) {
            HeadToast.showMsg(activity, "请输入新密码", Toast.LENGTH_SHORT);
        } else if (Utils.isEmpty(confirmPwd)) {
            HeadToast.showMsg(activity, "请确认新密码", Toast.LENGTH_SHORT);
        } else if (!Utils.valid(newPwd, "^[A-Za-z0-9 _-]{6,16}$") || !Utils.valid(confirmPwd, "^[A-Za-z0-9 _-]{6,16}$")) {
            HeadToast.showMsg(activity, "请设置正确密码(6-16位)", Toast.LENGTH_SHORT);
        } else if (newPwd.equals(confirmPwd)) {
            // Unlike login and modify-password, no loading dialog is shown before this request.
            if (NetworkManager.isConnnected(activity)) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("Mobile", this.mobile);
                    jsonObject.put("NewPwd", MD5Manager.md5Encrypt(newPwd));
                    new RequestManager(this.activity.mHandler).Request("10008", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                HeadToast.showMsg(activity, "您的网络好像出了问题，请检查", Toast.LENGTH_SHORT);
            }
        } else {
            HeadToast.showMsg(activity, "两次输入的新密码不相同", Toast.LENGTH_SHORT);
        }
    }
}
