/*
 * Saves an edited ID card number. It reads the number into the activity's cidNo field and
 * validates it when it is non-empty. On success it shows a loading dialog and sends request 10010,
 * which resends the user's other profile fields along with the new CID. The result is handled by
 * the activity's mHandler, which is expected to close the dialog.
 */
package com.telratra.module.user;

import android.view.View;
import android.widget.Toast;

import com.telratra.common.Utils;
import com.telratra.common.tools.RequestManager;
import com.telratra.common.view.HeadToast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 身份证事件监听
 */
class EditCidClickListener implements View.OnClickListener {
    final UserEditCidActivity activity;

    EditCidClickListener(UserEditCidActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 非空验证
        activity.ifShowInputMethod();
        activity.cidNo = activity.cid_et.getText().toString();
        // An empty number skips validation entirely and is sent as an empty CID.
        if (!Utils.isEmpty(activity.cidNo)) {
            // Validation runs on the value returned by getLastCid, not on the raw text.
            String lastCid = activity.getLastCid(activity.cidNo);
            if (!Utils.isValidIDCardNo(lastCid)) {
                // 身份证非法
                HeadToast.showMsg(activity, "请输入正确的身份证号（15—18位数）",
                        Toast.LENGTH_SHORT);
                // Re-enables the field so the user can correct the number after a rejected entry.
                activity.cid_et.setEnabled(true);
                return;
            }
        }
        // 请求网络，编辑信息
        activity.showLoadingDialog(activity);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UserFlag", activity.user.getFlag());
            jsonObject.put("UserPwd", activity.user.getPassword());
            jsonObject.put("Name", activity.user.getName());
            // Gender and Birthday are always sent empty by this screen; the other fields come from
            // the cached user.
            jsonObject.put("Gender", "");
            jsonObject.put("Birthday", "");
            jsonObject.put("CID", activity.cidNo);
            jsonObject.put("EMail", activity.user.getEmail());
            jsonObject.put("Mobile", activity.user.getMobile());
            new RequestManager(activity.mHandler).Request("10010",
                    jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
