/*
 * Refreshes the logged-in user's details from the server. If the network is up, it shows a loading
 * dialog and sends request 10002 with the stored user flag and password. The reply is handled by
 * the activity's mHandler.
 */
package com.telratra.module.user;

import android.view.View;
import android.widget.Toast;

import com.telratra.common.tools.NetworkManager;
import com.telratra.common.tools.RequestManager;
import com.telratra.common.view.HeadToast;
import com.telratra.entity.User;
import com.telratra.service.UserService;

import org.json.JSONException;
import org.json.JSONObject;

class RequestUserInfoListener implements View.OnClickListener {
    final UserInfoManagerActivity activity;

    RequestUserInfoListener(UserInfoManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 请求网络查询用户最新信息
        if (!NetworkManager.isConnnected(activity)) {
            HeadToast.showMsg(activity, "您的网络好像出了问题，请检查", Toast.LENGTH_SHORT);
        } else {
            activity.showLoadingDialog(activity);
            JSONObject jsonObject = new JSONObject();
            // A logged-in user is assumed: getFlag is called on the result without a null check.
            User user = UserService.getLoginUserInfo(activity);
            try {
                jsonObject.put("UserFlag", user.getFlag());
                jsonObject.put("UserPwd", user.getPassword());
                // Credentials come from the stored login record, not from any input on this
                // screen.
                new RequestManager(activity.mHandler).Request("10002",
                        jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
