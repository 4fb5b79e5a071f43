/*
 * Saves edits to an existing friend and does nothing for test users. It stores the typed code in
 * mCode, then requires an optional-but-valid ID card, a non-empty mobile, and either an unchanged
 * mobile or a typed code. If the nickname, ID card and mobile all equal their starting values, it
 * reports that nothing changed. Otherwise it reloads the logged-in user and sends request 11002
 * with mId, mName and the edited fields; the reply goes to mHandler.
 */
package com.telratra.module.user;

import android.view.View;
import android.widget.Toast;

import com.telratra.app.MyApplication;
import com.telratra.common.Utils;
import com.telratra.common.tools.DeviceManager;
import com.telratra.common.tools.RequestManager;
import com.telratra.common.view.HeadToast;
import com.telratra.entity.User;
import com.telratra.service.UserService;

import org.json.JSONException;
import org.json.JSONObject;

class FriendInfoSaveClickListener implements View.OnClickListener {
    final FriendInfoActivity activity;

    FriendInfoSaveClickListener(FriendInfoActivity friendInfoActivity) {
        this.activity = friendInfoActivity;
    }

    public void onClick(View v) {
        // mCode is captured before the test-user check, so it is set even when nothing else runs.
        this.activity.mCode = this.activity.authorization_et.getText().toString();
        this.activity.ifShowInputMethod();
        if (!DeviceManager.isTestUser(activity)) {
            if (Utils.isEmpty(this.activity.cid_et.getText().toString()) || Utils.isValidIDCardNo(this.activity.getLastCid(this.activity.cid_et.getText().toString()))) {
                if (Utils.isEmpty(this.activity.mobilephone_et.getText().toString())) {
                    HeadToast.showMsg(activity, "手机号码不能为空", Toast.LENGTH_SHORT);
                    return;
                }
                // A changed number requires a code, while an unchanged number may be saved with an
                // empty code.
                if (this.activity.mobilephone_et.getText().toString().equals(this.activity.mStartMobile) || !Utils.isEmpty(this.activity.authorization_et.getText().toString())) {
                    // The name is not part of this comparison, because the request sends mName
                    // rather than any widget value.
                    if (this.activity.nickName_et.getText().toString().equals(this.activity.mNickname) && this.activity.cid_et.getText().toString().equals(this.activity.mCid) && this.activity.mobilephone_et.getText().toString().equals(this.activity.mStartMobile)) {
                        HeadToast.showMsg(MyApplication.getM_Context(), "你还没有修改亲友资料", Toast.LENGTH_SHORT);
                        return;
                    }
                    // The user is fetched from UserService here, rather than taken from a field on
                    // the activity as the add flow does.
                    User user = UserService.getLoginUserInfo(activity);
                    this.activity.loadingDialog.show();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("UserFlag", user.getFlag());
                        jsonObject.put("UserPwd", user.getPassword());
                        jsonObject.put("RelativesID", this.activity.mId);
                        jsonObject.put("RelativesName", this.activity.mName);
                        jsonObject.put("Nickname", this.activity.nickName_et.getText().toString());
                        jsonObject.put("Gender", "");
                        jsonObject.put("Birthday", "");
                        jsonObject.put("CID", this.activity.cid_et.getText().toString());
                        jsonObject.put("Mobile", this.activity.mobilephone_et.getText().toString());
                        // mCode can be empty here, which happens when the mobile is unchanged.
                        jsonObject.put("Code", this.activity.mCode);
                        new RequestManager(this.activity.mHandler).Request("11002", jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    HeadToast.showMsg(activity, "请输入授权码", Toast.LENGTH_SHORT);
                }
            } else {
                HeadToast.showMsg(activity, "请输入正确的身份证号（15—18位数）", Toast.LENGTH_SHORT);
                this.activity.cid_et.setEnabled(true);
            }
        }
    }
}
