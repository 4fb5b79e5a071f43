/*
 * Validates the advice text typed into the commit screen and posts it, tagged with the logged-in
 * user's flag, as request 15001 through RequestManager. The reply arrives later on the activity's
 * mHandler, which does all result handling. Nothing is sent when the text is empty or the device
 * reports no network; a toast explains why instead.
 */
package com.telratra.module.user;

import android.view.View;
import android.widget.Toast;

import com.telratra.common.Utils;
import com.telratra.common.tools.NetworkManager;
import com.telratra.common.tools.RequestManager;
import com.telratra.common.view.HeadToast;
import com.telratra.service.UserService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户建议提交
 */
class AdviceSubmitListener implements View.OnClickListener {
    final UserCommitActivity activity;

    AdviceSubmitListener(UserCommitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String content = activity.advices.getText().toString();
        if (Utils.isEmpty(content)) {
            HeadToast.showMsg(activity, "请输入您的建议", Toast.LENGTH_SHORT);
            return;
        }
        // An anonymous user is still allowed to submit: the UserFlag field is then sent as an
        // empty string.
        String sessionId = "";
        // getLoginUserInfo is called twice: once to test for null and once to read the flag.
        if (UserService.getLoginUserInfo(activity) != null) {
            sessionId = UserService.getLoginUserInfo(activity).getFlag();
        }
        if (!NetworkManager.isConnnected(activity)) {
            HeadToast.showMsg(activity, "您的网络好像出了问题，请检查", Toast.LENGTH_SHORT);
        } else {
            // 请求网络数据
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("UserFlag", sessionId);
                jsonObject.put("Content", content);
                // The request only carries the handler, so any success or failure message is
                // handled by the activity, not by this listener.
                new RequestManager(activity.mHandler).Request(
                        "15001", jsonObject);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }
}
