/*
 * Handles the server's reply to a password change for the logged-in user, whose details are read
 * once in onCreate. The complete button's listener is given this activity, and the reply later
 * arrives in handleMsg as a JSONObject. A ReqResult of "0" stores the login user again and closes
 * the screen, while any other outcome keeps the screen open for another try.
 */
package com.telratra.module.user;

import android.os.Bundle;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.telratra.R;
import com.telratra.base.BaseActivity;
import com.telratra.common.Utils;
import com.telratra.common.tools.LogManager;
import com.telratra.common.view.HeadToast;
import com.telratra.common.view.LoadingDialog;
import com.telratra.entity.User;
import com.telratra.service.UserService;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPasswordActivity extends BaseActivity
{
    protected static final String TAG = "ModifyPasswordActivity";

    private LoadingDialog ld;

    EditText oldPass;

    EditText newPass;

    EditText confirmPass;

    private Button completeButton;

    UserService userService;
    User user;

    @Override
    protected void handleMsg(Message msg)
    {
        super.handleMsg(msg);
        // A null reply takes the failure branch, because the null check runs before ReqResult is
        // read.
        JSONObject json = (JSONObject) msg.obj;
        try
        {
            if (json != null && json.getString("ReqResult").equals("0"))
            {
                // 清除登录信息
                UserService.deleteLoginUserInfo(ModifyPasswordActivity.this);

                // 修改登录用户信息
                userService.saveLoginUser(ModifyPasswordActivity.this, user);

                Utils.toast(ModifyPasswordActivity.this, mHandler, "密码修改成功");
                finish();
            }
            else
            {
                LogManager.i(TAG, "-----修改密码失败");
                // Every non-"0" result, including a null reply, shows the same original-password
                // message and removes the loading dialog so the user can retry.
                HeadToast.showMsg(this, "原密码错误", Toast.LENGTH_SHORT);
                dismissLoadingDialog();
            }
        }
        catch (JSONException e)
        {
            // A reply without ReqResult makes getString throw; only the stack trace is printed, so
            // no message appears and the dialog is left as it is.
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modifypassword);
        Utils.goBack(this);
        userService = new UserService(this);
        // user is read once here, and on success handleMsg saves this same object.
        user = UserService.getLoginUserInfo(ModifyPasswordActivity.this);

        oldPass = (EditText) this.findViewById(R.id.original_psd_edit);
        newPass = (EditText) this.findViewById(R.id.new_psd_edit);
        confirmPass = (EditText) this.findViewById(R.id.confirm_psd_edit);
        completeButton = (Button) this.findViewById(R.id.modify_complete_btn);
        completeButton.setOnClickListener(new ModifyPasswordClickListener(ModifyPasswordActivity.this));
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Dismissing here keeps the loading dialog from outliving the activity's window.
        dismissLoadingDialog();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }
}
