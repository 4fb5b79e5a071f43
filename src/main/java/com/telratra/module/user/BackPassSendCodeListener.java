/*
 * Handles the first step of password recovery by requesting a verification code for the typed
 * phone number. It acts only on clicks from the backpass_getCode view. The number must match the
 * mobile pattern and the network must be up, or a toast is shown. It then sends request 10006 with
 * the number, and the reply goes to the activity's mHandler.
 */
package com.telratra.module.user;

import android.view.View;
import android.widget.Toast;

import com.telratra.R;
import com.telratra.common.Utils;
import com.telratra.common.tools.NetworkManager;
import com.telratra.common.tools.RequestManager;
import com.telratra.common.view.HeadToast;

import org.json.JSONException;
import org.json.JSONObject;

class BackPassSendCodeListener implements View.OnClickListener {
    final BackPassStep1Activity activity;

    BackPassSendCodeListener(BackPassStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 判断是否为获取验证码
        if (v.getId() == R.id.backpass_getCode) {
            String verifyPhoneNum = activity.phoneNum.getText().toString();
            // Requires 11 digits, starting with 1 and then a digit from 3 to 9. For example,
            // 12345678901 fails because its second digit is 2.
            String mobileRegex = "^1[3-9]\\d{9}$";
            if (!Utils.valid(verifyPhoneNum, mobileRegex)) {
                HeadToast.showMsg(activity, "请输入正确的手机号码", Toast.LENGTH_SHORT);
            } else {
                if (!NetworkManager.isConnnected(activity)) {
                    HeadToast.showMsg(activity, "您的网络好像出了问题，请检查",
                            Toast.LENGTH_SHORT);
                } else {
                    // 请求网络数据，获取验证码
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Mobile", verifyPhoneNum);
                        // Only the request is sent here; starting any countdown or moving to step
                        // two is left to the handler.
                        new RequestManager(activity.mHandler)
                                .Request("10006", jsonObject);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }

    }
}
