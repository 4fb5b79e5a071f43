/*
 * Submits a new friend for the logged-in user. Unless DeviceManager reports a test user, it copies
 * the form into FriendAddActivity's fields and validates in a fixed order: name, ID card, mobile
 * via isMobilePass, a non-empty authorization code, then the network. Only when every check passes
 * does it show the loading dialog and send request 11002 with the user's flag and password, the
 * friend's details and the code. The reply arrives on the activity's mHandler. Each failed check
 * shows a toast and re-enables the field at fault.
 */
package com.telratra.module.user;

import android.view.View;
import android.widget.Toast;

import com.telratra.common.Utils;
import com.telratra.common.tools.DeviceManager;
import com.telratra.common.tools.LogManager;
import com.telratra.common.tools.NetworkManager;
import com.telratra.common.tools.RequestManager;
import com.telratra.common.view.HeadToast;

import org.json.JSONException;
import org.json.JSONObject;

class FriendAddSubmitClickListener implements View.OnClickListener {
    final FriendAddActivity activity;

    FriendAddSubmitClickListener(FriendAddActivity friendAddActivity) {
        this.activity = friendAddActivity;
    }

    public void onClick(View v) {
        // For a test user the whole body is skipped, so the tap has no visible effect.
        if (!DeviceManager.isTestUser(activity)) {
            this.activity.friendName = this.activity.name.getText().toString();
            this.activity.friendNickName = this.activity.editNickName.getText().toString();
            this.activity.friendCid = this.activity.cid_et.getText().toString();
            this.activity.authorizationNo = this.activity.authorization_et.getText().toString();
            this.activity.ifShowInputMethod();
            // The name must be 2 to 5 CJK characters, optionally followed by further 2 to 5
            // character groups, each joined by a middle dot. A single character or any Latin
            // letter fails.
            if (Utils.valid(this.activity.friendName, "^[一-龥]{2,5}(?:·[一-龥]{2,5})*$")) {
                LogManager.i("FriendAddActivity", "身份证号=" + this.activity.cid_et.getText().toString());
                // The ID card is optional: an empty field passes; otherwise the value returned by
                // getLastCid must satisfy isValidIDCardNo.
                if (Utils.isEmpty(this.activity.cid_et.getText().toString()) || Utils.isValidIDCardNo(this.activity.getLastCid(this.activity.cid_et.getText().toString()))) {
                    // There is no else branch, so when isMobilePass rejects the number this method
                    // does nothing further.
                    if (this.activity.isMobilePass(this.activity.mobilephone_et.getText().toString())) {
                        if (Utils.isEmpty(this.activity.authorizationNo)) {
                            HeadToast.showMsg(activity, "请先获取并输入授权码", Toast.LENGTH_SHORT);
                            this.activity.mobilephone_et.setEnabled(true);
                        } else if (NetworkManager.isConnnected(activity)) {
                            this.activity.showLoadingDialog(activity);
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("UserFlag", this.activity.user.getFlag());
                                jsonObject.put("UserPwd", this.activity.user.getPassword());
                                // RelativesID is sent empty here, whereas
                                // FriendInfoSaveClickListener sends the existing friend's mId with
                                // the same request code.
                                jsonObject.put("RelativesID", "");
                                jsonObject.put("RelativesName", this.activity.friendName);
                                jsonObject.put("Nickname", this.activity.friendNickName);
                                jsonObject.put("Gender", "");
                                jsonObject.put("Birthday", "");
                                jsonObject.put("CID", this.activity.friendCid);
                                // Mobile and Code are read straight from the widgets, not from the
                                // copied activity fields.
                                jsonObject.put("Mobile", this.activity.mobilephone_et.getText().toString());
                                jsonObject.put("Code", this.activity.authorization_et.getText().toString());
                                new RequestManager(this.activity.mHandler).Request("11002", jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            HeadToast.showMsg(activity, "您的网络好像出了问题，请检查", Toast.LENGTH_SHORT);
                        }
                    }
                } else {
                    HeadToast.showMsg(activity, "请输入正确的身份证号（15—18位数）", Toast.LENGTH_SHORT);
                    this.activity.cid_et.setEnabled(true);
                }
            } else {
                HeadToast.showMsg(activity, "请输入正确的姓名(2-5个汉字)", Toast.LENGTH_SHORT);
                this.activity.name.setEnabled(true);
            }
        }
    }
}
