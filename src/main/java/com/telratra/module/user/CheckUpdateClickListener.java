/*
 * Asks the server whether a newer app version exists. It first shows a "checking" toast, then, if
 * the network is up, sends request 17001 with a fixed app name, the installed version and a mobile
 * type of "1". The answer is processed by the about activity's mHandler.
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

class CheckUpdateClickListener implements View.OnClickListener {
    final UserAboutActivity activity;

    CheckUpdateClickListener(UserAboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This toast appears even when the network check below fails, so the user may see two
        // messages in a row.
        Utils.toast(activity, "正在检测中......");
        if (!NetworkManager.isConnnected(activity)) {
            HeadToast.showMsg(activity, "您的网络好像出了问题，请检查", Toast.LENGTH_SHORT);
        } else {
            // 请求服务器，判断是否有更新
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("Name", "yiban");
                // getCurrentVersion supplies the running app's version, which the server compares
                // against the latest one.
                jsonObject.put("Version", Utils.getCurrentVersion(activity));
                jsonObject.put("MobileType", "1");
                new RequestManager(activity.mHandler).Request("17001",
                        jsonObject);
            } catch (JSONException e) {
                    e.printStackTrace();
            }
        }  
    }

}
