/*
 * Signs the user in and, on success, seeds local data for the new session. handleMsg handles the
 * 10001 reply: it saves a User holding the MD5 hash of the typed password, notifies login
 * observers and sets the push alias to the mobile number. It then sends requests 11001 and 11005
 * with the same credentials. Their replies, handled in the same method, replace the stored friend
 * list and add the server's messages for this user.
 */
package com.telratra.module.user;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telratra.R;
import com.telratra.base.BaseActivity;
import com.telratra.common.AppConfig;
import com.telratra.common.Utils;
import com.telratra.common.tools.ErrorCodeManager;
import com.telratra.common.tools.JpushManager;
import com.telratra.common.tools.ObserversManager;
import com.telratra.common.tools.RequestManager;
import com.telratra.common.tools.encrypt.MD5Manager;
import com.telratra.dao.db.FriendDao;
import com.telratra.dao.db.MessageDao;
import com.telratra.entity.Friend;
import com.telratra.entity.InfoModel;
import com.telratra.entity.User;
import com.telratra.service.UserService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    protected static final String TAG = "LoginActivity";

    private Button loginBtn;

    private TextView forgetPassTv;

    EditText txtUserName;

    EditText txtPassword;

    User user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_login_layout);

        // 添加返回功能
        Utils.goBack(LoginActivity.this);
        loginBtn = (Button) findViewById(R.id.txt_login);
        forgetPassTv = (TextView) findViewById(R.id.txt_resetpassword);
        txtUserName = (EditText) findViewById(R.id.login_mobilephone_et);
        txtPassword = (EditText) findViewById(R.id.login_password_et);

        user = UserService.getLoginUserInfo(LoginActivity.this);
        // Whether or not a password is stored, a saved user's mobile is prefilled and the cursor
        // is placed after its last character.
        if (user != null && user.getPassword() != null) {
            String mobilePhone = UserService.getLoginUserInfo(LoginActivity.this).getMobile();
            txtUserName.setText(mobilePhone);
            txtUserName.setSelection(mobilePhone.length());
        }

        if (user != null && user.getPassword() == null) {
            String mobilePhone = UserService.getLoginUserInfo(LoginActivity.this).getMobile();
            txtUserName.setText(mobilePhone);
            txtUserName.setSelection(mobilePhone.length());
        }

        // One listener instance serves both the login button and the reset-password text.
        LoginClickListener lcl = new LoginClickListener(this);
        loginBtn.setEnabled(true);
        loginBtn.setOnClickListener(lcl);
        forgetPassTv.setOnClickListener(lcl);
    }

    /**
     * finish only schedules the close, so the steps after it, and the caller's remaining work,
     * still run in this call. The caller receives RESULT_OK.
     */
    private void start2MainActivity() {
        this.dismissLoadingDialog();
        Utils.toast(this, "登录成功");
        setResult(Activity.RESULT_OK);
        finish();
        AppConfig.m_FIRST_TIME_SINCE_APP_START = true;
        {
            InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
            // 隐藏软键盘
            if (getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    protected void handleMsg(Message m) {
        super.handleMsg(m);
        JSONObject jsonBody = (JSONObject) m.obj;
        try {
            // Success needs a non-null, non-empty body whose ReqResult is "0".
            boolean isSuccess = (jsonBody != null && jsonBody.length() != 0
                    && jsonBody.getString("ReqResult").equals("0"));
            if (isSuccess) {
                switch (m.arg2) {

                    case 10001:
                        // Mobile and CID are read before finishing, so a reply missing either one
                        // throws before the screen closes or the user is saved.
                        String mobile = jsonBody.getString("Mobile");
                        String cid = jsonBody.getString("CID");

                        start2MainActivity();
                        // 记录登录信息
                        this.user = new User();
                        user.setFlag(jsonBody.getString("UserFlag"));
                        user.setMobile(mobile);
                        user.setName(jsonBody.getString("UserName"));
                        // The stored and sent password is the MD5 of the field text, not the plain
                        // text.
                        user.setPassword(MD5Manager.md5Encrypt(txtPassword.getText().toString()));
                        user.setCid(cid);
                        UserService userService = new UserService(this);
                        userService.saveLoginUser(this,
                                user);
                        // 通知登录成功
                        ObserversManager.getInstance().notifyLoginListener(true);

                        // 登录成功后设置别名
                        JpushManager jpm = new JpushManager(this);
                        jpm.setTagsAlias(mobile);

                        // 登录成功后请求亲友列表
                        JSONObject params = new JSONObject();
                        // Both follow-up requests go through mHandler and carry the flag and
                        // hashed password just saved.
                        params.put("UserFlag", user.getFlag());
                        params.put("UserPwd", user.getPassword());
                        new RequestManager(mHandler).Request("11001", params);

                        // 登录成功加载消息列表
                        JSONObject params2 = new JSONObject();
                        try {
                            params2.put("UserFlag", user.getFlag());
                            params2.put("UserPwd", user.getPassword());
                            new RequestManager(mHandler).Request(
                                    "11005", params2);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        break;
                    case 11001:
                        FriendDao friendDao = new FriendDao();
                        // Deletes all stored friends before inserting, so the table ends up
                        // matching ListRelatives.
                        friendDao.delete();
                        JSONArray friendsjson = jsonBody.optJSONArray("ListRelatives");
                        int count = friendsjson.length();
                        for (int i = 0; i < count; i++) {
                            JSONObject object = friendsjson
                                    .optJSONObject(i);
                            String id = object.optString("RelativesID");
                            String name = object.optString("RelativesName");
                            String nickName = object.optString("Nickname");
                            String phone = object.optString("Mobile");
                            String cidNum = object.optString("CID");

                            friendDao.insert(new Friend(id, name, nickName, phone, cidNum));
                        }
                        break;
                    case 11005:
                        MessageDao dao = new MessageDao();
                        JSONArray list = jsonBody.optJSONArray("ListMessage");
                        int count1 = list.length();
                        for (int i = 0; i < count1; i++) {
                            JSONObject object = list
                                    .optJSONObject(i);
                            String MID = object.optString("MID");
                            String MSGTYPE = object.optString("MSGTYPE");
                            String ISCLICK = object.optString("ISCLICK");
                            String CONTENT = object.optString("CONTENT");
                            String PUSHTIME = object.optString("PUSHTIME");
                            InfoModel info = new InfoModel(MID, CONTENT, ISCLICK, MSGTYPE, PUSHTIME);
                            // Messages are stored under the user's flag, and observers are
                            // notified after each insert; for example, three messages produce
                            // three notifications.
                            dao.insert(info, user.getFlag());
                            ObserversManager.getInstance().notifyOnMessageUnReadListenerChanged();
                        }
                        break;
                }
            } else {
                // Error codes are passed on first. An absent or empty body also shows a generic
                // JSON error toast before the dialog is closed.
                ErrorCodeManager.getInstance().handlError(this, jsonBody);
                if (jsonBody == null || jsonBody.length() == 0) {
                    showToast(this, R.string.json_exception, true);
                }
                dismissLoadingDialog();
            }

        } catch (JSONException ex) {
            // Exceptions here are only logged; no toast is shown and the dialog is not dismissed
            // on this path.
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes any loading dialog still open, for example after an abandoned login, before the
        // base class teardown.
        this.dismissLoadingDialog();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
