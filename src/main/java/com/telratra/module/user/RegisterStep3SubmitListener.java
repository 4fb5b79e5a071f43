/*
 * Final registration step: it checks the chosen user name and password, then sends request 10005
 * with the phone number, the MD5 of the password and the name. The checks run in order (empty
 * name, empty password, name format, password format, network), and the first one that fails shows
 * a toast and stops. The activity's mHandler receives the result.
 */
package com.telratra.module.user;

import android.view.View;
import android.widget.Toast;

import com.telratra.common.Utils;
import com.telratra.common.tools.NetworkManager;
import com.telratra.common.tools.RequestManager;
import com.telratra.common.tools.encrypt.MD5Manager;
import com.telratra.common.view.HeadToast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完成事件处理
 */
class RegisterStep3SubmitListener implements View.OnClickListener {
    final RegisterStep3Activity activity;

    RegisterStep3SubmitListener(RegisterStep3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String uname = activity.username.getText().toString();
        String pwd = activity.password.getText().toString();
        // The plain password is stored on the activity before validation, so realPassword holds
        // the latest typed value even when a check fails.
        activity.realPassword = pwd;
        // The name is 2 to 5 CJK characters, optionally followed by more groups of a middle dot
        // and 2 to 5 characters. For example, a single character fails, and four characters pass.
        String nameRegex = "^[\\u4E00-\\u9FA5]{2,5}(?:·[\\u4E00-\\u9FA5]{2,5})*$";
        // The password is 6 to 16 of letters, digits, space, underscore or hyphen. For example,
        // abc12 fails (five characters) and abc_123 passes.
        String pwdRegex = "^[A-Za-z0-9 _-]{6,16}$";
        if (Utils.isEmpty(uname)) {
            HeadToast.showMsg(activity, "请输入用户名", Toast.LENGTH_SHORT);
            return;
        }
        if (Utils.isEmpty(pwd)) {
            HeadToast.showMsg(activity, "请输入密码", Toast.LENGTH_SHORT);
            return;
        }
        if(!Utils.valid(uname, nameRegex)) {
            HeadToast.showMsg(activity, "请输入正确用户名(2-5)个汉字", Toast.LENGTH_SHORT);  
            return;
        }
        if(!Utils.valid(pwd, pwdRegex)) {
            HeadToast.showMsg(activity, "请设置密码(6-16位)", Toast.LENGTH_SHORT); 
            return;
        }
        if (!NetworkManager.isConnnected(activity)) {
            HeadToast.showMsg(activity, "您的网络好像出了问题，请检查", Toast.LENGTH_SHORT);
        } else {
            activity.mLoadingDialog.show();
            //请求网络，提交数据
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("Mobile", activity.phoneNum);
                // Only the MD5 digest of the password is sent; the plain text stays in
                // realPassword.
                jsonObject.put("UserPwd", MD5Manager.md5Encrypt(activity.realPassword));
                jsonObject.put("UserName", uname);
                new RequestManager(activity.mHandler).Request("10005", jsonObject);  
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Hidden as soon as Request returns, matching the step-two listener.
            if(activity.mLoadingDialog.isShowing()) {
                activity.mLoadingDialog.hide();
            }
        }
        
    }

}
