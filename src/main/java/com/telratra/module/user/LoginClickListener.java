/*
 * Serves two LoginActivity views, told apart by view id: the login button and the reset-password
 * link. Login validates the user name and password locally, then, if the network is up, shows the
 * loading dialog and sends request 10001 with the user name and the MD5 of the password. The reply
 * is handled by the activity's mHandler. The reset link opens BackPassStep1Activity with a filter
 * extra set to false.
 */
package com.telratra.module.user;

import com.telratra.R;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.telratra.common.Utils;
import com.telratra.common.tools.NetworkManager;
import com.telratra.common.tools.RequestManager;
import com.telratra.common.tools.encrypt.MD5Manager;
import com.telratra.common.view.HeadToast;

import org.json.JSONException;
import org.json.JSONObject;

class LoginClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginClickListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_login:
                String userName = this.activity.txtUserName.getText().toString();
                String password = this.activity.txtPassword.getText().toString();
                // Checks run in order and stop at the first failure: empty fields, then the mobile
                // format for the user name, then the password format.
                if (Utils.isEmpty(userName) || Utils.isEmpty(password)) {
                    HeadToast.showMsg(activity, "用户名或密码不能为空", Toast.LENGTH_SHORT);
                } else if (!Utils.valid(userName, "^1[3-9]\\d{9}$")) {
                    HeadToast.showMsg(activity, "请输入正确的手机号码", Toast.LENGTH_SHORT);
                } else if (!Utils.valid(password, "^[A-Za-z0-9 _-]{6,16}$")) {
                    HeadToast.showMsg(activity, "请输入密码(6到16位字符)", Toast.LENGTH_SHORT);
                } else {
                    if (NetworkManager.isConnnected(activity)) {
                        this.activity.showLoadingDialog(activity);
                        JSONObject jsonObject = new JSONObject();
                        try {
                            // Only the MD5 digest is put in the JSON; the plain password is not
                            // sent.
                            String pwd = MD5Manager.md5Encrypt(password);
                            jsonObject.put("UserID", userName);
                            jsonObject.put("UserPwd", pwd);
                            new RequestManager(this.activity.mHandler).Request("10001", jsonObject);
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    // Reached only when there is no network, because both paths inside the if
                    // return.
                    HeadToast.showMsg(activity, "您的网络好像出了问题，请检查", Toast.LENGTH_SHORT);
                    return;
                }
                return;
            case R.id.txt_resetpassword:
                Intent intent = new Intent(this.activity, BackPassStep1Activity.class);
                intent.putExtra("filter", false);
                this.activity.startActivity(intent);
                return;
            default:
                return;
        }
    }
}
