/*
 * Changes the logged-in user's password from ModifyPasswordActivity. All three fields must be
 * non-empty and match the 6-16 character pattern. The new password must differ from the old one
 * and equal the confirmation. If the network is up, it then sends request 10009 with the user flag
 * and the MD5 digests of both passwords. The cached user's password is set to the new digest right
 * after the send, before any reply arrives.
 */
package com.telratra.module.user;

import android.view.View;
import android.widget.Toast;

import com.telratra.common.Utils;
import com.telratra.common.tools.LogManager;
import com.telratra.common.tools.NetworkManager;
import com.telratra.common.tools.RequestManager;
import com.telratra.common.tools.encrypt.MD5Manager;
import com.telratra.common.view.HeadToast;

import org.json.JSONException;
import org.json.JSONObject;

class ModifyPasswordClickListener implements View.OnClickListener {
    final ModifyPasswordActivity activity;

    ModifyPasswordClickListener(ModifyPasswordActivity modifyPasswordActivity) {
        this.activity = modifyPasswordActivity;
    }

    public void onClick(View v) {
        String oldPwd = this.activity.oldPass.getText().toString();
        String newPwd = this.activity.newPass.getText().toString();
        String confirmPwd = this.activity.confirmPass.getText().toString();
        // The empty checks come first so that each missing field gets its own prompt before the
        // shared format message.
        if (Utils.isEmpty(oldPwd)) {
            HeadToast.showMsg(activity, "请输入原密码", Toast.LENGTH_SHORT);
        } else if (Utils.isEmpty(newPwd)) {
            HeadToast.showMsg(activity, "请设置新密码(6-16位)", Toast.LENGTH_SHORT);
        } else if (Utils.isEmpty(confirmPwd)) {
            HeadToast.showMsg(activity, "请确认新密码(6-16位)", Toast.LENGTH_SHORT);
        } else if (!Utils.valid(oldPwd, "^[A-Za-z0-9 _-]{6,16}$") || !Utils.valid(newPwd, "^[A-Za-z0-9 _-]{6,16}$") || !Utils.valid(confirmPwd, "^[A-Za-z0-9 _-]{6,16}$")) {
            HeadToast.showMsg(activity, "请输入正确密码(6-16位)", Toast.LENGTH_SHORT);
        } else if (oldPwd.equals(newPwd)) {
            HeadToast.showMsg(activity, "新密码和旧密码不能相同", Toast.LENGTH_SHORT);
        } else if (newPwd.equals(confirmPwd)) {
            if (NetworkManager.isConnnected(activity)) {
                this.activity.showLoadingDialog(activity);
                JSONObject jsonObject = new JSONObject();
                try {
                    // A null user sends an empty flag instead of throwing.
                    jsonObject.put("UserFlag", this.activity.user == null ? "" : this.activity.user.getFlag());
                    jsonObject.put("OldPwd", MD5Manager.md5Encrypt(oldPwd));
                    jsonObject.put("NewPwd", MD5Manager.md5Encrypt(newPwd));
                    new RequestManager(this.activity.mHandler).Request("10009", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LogManager.i("ModifyPasswordActivity", this.activity.user == null ? "user null" : "user not null");
                if (this.activity.user != null) {
                    // Stores the same MD5 digest that was sent as NewPwd, so user.getPassword()
                    // now returns the new value.
                    this.activity.user.setPassword(MD5Manager.md5Encrypt(newPwd));
                    return;
                }
                return;
            }
            HeadToast.showMsg(activity, "您的网络好像出了问题，请检查", Toast.LENGTH_SHORT);
        } else {
            HeadToast.showMsg(activity, "确认密码与设置密码不一致", Toast.LENGTH_SHORT);
        }
    }
}
