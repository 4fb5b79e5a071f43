/*
 * Confirms the SMS code during registration step two. The code must be non-empty and 6 to 16
 * digits, and the network must be up, or a toast explains the problem. It then sends request 10004
 * with the activity's phone number and the code. The server reply reaches the activity through
 * mHandler.
 */
package com.telratra.module.user;

import android.view.View;
import android.widget.Toast;

import com.telratra.common.Utils;
import com.telratra.common.tools.NetworkManager;
import com.telratra.common.tools.RequestManager;
import com.telratra.common.view.HeadToast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册确认验证码事件监听
 */
class RegisterStep2CodeListener implements View.OnClickListener {
    final RegisterStep2Activity activity;

    RegisterStep2CodeListener(RegisterStep2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String code = activity.phoneCode.getText().toString();
        // For example, 1234567 passes and abc123 fails because only digits are allowed.
        String regCodeRegex = "^\\d{6,16}$";
        if (Utils.isEmpty(code)) {
            HeadToast.showMsg(activity, "请输入验证码", Toast.LENGTH_SHORT);
        } else {
            if(!Utils.valid(code, regCodeRegex)) {
                HeadToast.showMsg(activity, "请输入正确验证码", Toast.LENGTH_SHORT);  
                return;
            }
            if (!NetworkManager.isConnnected(activity)) {
                HeadToast.showMsg(activity, "您的网络好像出了问题，请检查", Toast.LENGTH_SHORT);
            } else {
                // The loading dialog is shown just before building the request.
                activity.mLoadingDialog.show();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("Mobile", activity.phoneNum);
                    jsonObject.put("RegCode", code);
                    new RequestManager(activity.mHandler).Request("10004", jsonObject);  
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The dialog is hidden right after Request returns, so it stays visible only while
                // the call itself runs, not until the handler receives the reply.
                if(activity.mLoadingDialog.isShowing()) {
                    activity.mLoadingDialog.hide();
                }
            }
        }
    }
}
