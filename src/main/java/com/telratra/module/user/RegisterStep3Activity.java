/*
 * Final registration step, opened with the phone number in the "phoneNum" extra. Submission is
 * handled by a separate listener class; this activity reacts to the responses in handleMsg.
 * Success for action 10005 sends a login request (10001) with the phone as UserID. Success for the
 * login saves the user, sets the push alias and opens MainActivity. Any failure is reported and
 * sends the user back to LoginActivity.
 */
package com.telratra.module.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;

import com.telratra.MainActivity;
import com.telratra.R;
import com.telratra.base.BaseActivity;
import com.telratra.common.Utils;
import com.telratra.common.tools.ErrorCodeManager;
import com.telratra.common.tools.JpushManager;
import com.telratra.common.tools.LogManager;
import com.telratra.common.tools.RequestManager;
import com.telratra.common.tools.encrypt.MD5Manager;
import com.telratra.common.view.LoadingDialog;
import com.telratra.entity.User;
import com.telratra.service.UserService;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterStep3Activity extends BaseActivity {
	public static final String TAG = "RegisterStep3Activity";
	EditText username, password;
	LoadingDialog mLoadingDialog;
	String phoneNum, realPassword;
	private Button registerButton;
	private UserService userService;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_step3);
		Utils.goBack(this);
		mLoadingDialog = new LoadingDialog(this);
		userService = new UserService(this);

		Utils.toggleSeePassword(this);

		username = (EditText) findViewById(R.id.username);
		password = (EditText) findViewById(R.id.password);
		registerButton = (Button) findViewById(R.id.registerButton);

		Intent intent = getIntent();
		// The phone from the extra is the one used as both UserID and mobile in the later
		// requests.
		phoneNum = intent.getStringExtra("phoneNum");

		registerButton.setOnClickListener(new RegisterStep3SubmitListener(this));
	}

	@Override
	protected void onDestroy() {
		LogManager.i(TAG, "onDestroy");
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void handleMsg(Message msg) {
		super.handleMsg(msg);

		JSONObject result = (JSONObject) msg.obj;
		int action = msg.arg2;
		try {
			// A failure at either step is reported by ErrorCodeManager, and then LoginActivity is
			// brought forward with CLEAR_TOP|SINGLE_TOP, which drops the activities above it.
			if (result == null
					|| !result.getString("ReqResult").equals("0")) {
				ErrorCodeManager.getInstance().handlError(this, result);
				Intent intent = new Intent(this, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);

				return;
			}
			switch (action) {
			case 10005:
				LogManager.i(TAG, "-----注册请求第3步成功");
				JSONObject requestBody1 = new JSONObject();
				// The login reuses the phone number from the intent as UserID and sends the MD5
				// hash of realPassword.
				requestBody1.put("UserID", phoneNum);
				requestBody1.put("UserPwd",
						MD5Manager.md5Encrypt(realPassword));
				new RequestManager(mHandler).Request(
						"10001", requestBody1);
				break;
			case 10001:

				// 用户注册之后自动登录操作
				User user = new User();
				String mobile = result.getString("Mobile");
				result.getString("CID");

				// The saved user takes its flag, mobile and name from the login response, not from
				// this screen's fields.
				user.setFlag(result.getString("UserFlag"));
				user.setMobile(mobile);
				user.setName(result.getString("UserName"));
				user.setPassword(MD5Manager.md5Encrypt(realPassword));
				userService.saveLoginUser(this, user);
				JpushManager jManager = new JpushManager(this);
				// The push alias is the mobile number returned by the server.
				jManager.setTagsAlias(mobile);

				Intent intent = new Intent(this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
