/*
 * Registers a new account from one form: the user fills in name, phone, SMS code and password
 * twice, and the activity then chains server requests until it ends logged in. The code button
 * checks the phone and sends request "10003"; the register button checks every field and sends
 * "10004" with the phone and code. handleMsg drives the rest: each success for 10004, 10005 and
 * 10001 triggers the next request. The last one saves the user, sets the push alias and opens
 * MainActivity. Values captured on the register click are kept in fields so that handleMsg can
 * build the later requests.
 */
package com.telratra.module.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telratra.MainActivity;
import com.telratra.R;
import com.telratra.base.BaseActivity;
import com.telratra.common.Utils;
import com.telratra.common.tools.ErrorCodeManager;
import com.telratra.common.tools.JpushManager;
import com.telratra.common.tools.LogManager;
import com.telratra.common.tools.MyCountTimer;
import com.telratra.common.tools.NetworkManager;
import com.telratra.common.tools.RequestManager;
import com.telratra.common.tools.encrypt.MD5Manager;
import com.telratra.common.view.HeadToast;
import com.telratra.entity.User;
import com.telratra.service.UserService;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterStep1Activity extends BaseActivity implements
		View.OnClickListener {
	public static final String TAG = "RegisterStep1Activity";
	/**
	 * Static, so it is shared by every instance and by any class that reads it. It is written by
	 * both buttons, so later requests use the phone from the most recent click.
	 */
	public static String phone;
	private EditText phoneNum, txt_verificationCode, txt_realName,
			txt_setPassword, txt_confirmPassword;
	private Button btn_confirmRegister, getPhoneCode;
	private TextView agreementText, agreementLabel, loginTv;
	private UserService userService;
	/**
	 * Captured on the register click and read again in handleMsg. realPassword is only ever sent
	 * or stored as its MD5Manager hash.
	 */
	private String validCode, realUsername, realPassword;
	private ProgressDialog pd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogManager.i(TAG, " onCreate ");

		setContentView(R.layout.activity_register_step1);
		Utils.goBack(this);
		userService = new UserService(this);
		phoneNum = (EditText) findViewById(R.id.txt_phoneNumber);
		txt_verificationCode = (EditText) findViewById(R.id.txt_verificationCode);
		txt_realName = (EditText) findViewById(R.id.txt_realName);
		txt_setPassword = (EditText) findViewById(R.id.txt_setPassword);
		txt_confirmPassword = (EditText) findViewById(R.id.txt_confirmPassword);
		getPhoneCode = (Button) findViewById(R.id.getPhoneCode);
		btn_confirmRegister = (Button) findViewById(R.id.btn_confirmRegister);
		agreementText = (TextView) findViewById(R.id.agreementText);
		agreementLabel = (TextView) findViewById(R.id.agreementLabel);
		loginTv = (TextView) findViewById(R.id.loginTv);
		getPhoneCode.setOnClickListener(this);
		btn_confirmRegister.setOnClickListener(this);
		agreementText.setOnClickListener(this);
		agreementLabel.setOnClickListener(this);
		loginTv.setOnClickListener(new RegisterToLoginClickListener(this));

	}

	@Override
	protected void onDestroy() {
		LogManager.i(TAG, " onDestroy ");
		super.onDestroy();
		// Runs after super.onDestroy and closes any loading dialog still showing when the activity
		// goes away.
		dismissLoadingDialog();
	}

	@Override
	public void onDetachedFromWindow() {
		LogManager.i(TAG, "onDestroy");
		super.onDetachedFromWindow();
	}

	@Override
	protected void onResume() {
		LogManager.i(TAG, " onResume ");
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.agreementLabel:
		// Both agreement views fall through to the same case and open the same screen.
		case R.id.agreementText: {
			Intent intent = new Intent(this, UserAgreementActivity.class);
			intent.putExtra("filter", false);
			startActivity(intent);
			break;
		}
		case R.id.btn_confirmRegister: {
			// Every field is read fresh on each click, so edits made after a failed attempt are
			// picked up.
			validCode = txt_verificationCode.getText().toString();
			realUsername = txt_realName.getText().toString();
			realPassword = txt_setPassword.getText().toString();
			String confirmPwd = txt_confirmPassword.getText().toString();
			phone = phoneNum.getText().toString();

			// 验证用户名
			if (Utils.isEmpty(realUsername)) {
				HeadToast.showMsg(this, "请输入用户名", Toast.LENGTH_SHORT);
				return;
			}
			// 验证手机号码
			if (Utils.isEmpty(phone)) {
				HeadToast.showMsg(this, "用户手机号码不能为空", Toast.LENGTH_SHORT);
				return;
			} // 验证验证码
			if (Utils.isEmpty(validCode)) {
				HeadToast.showMsg(this, "请输入验证码", Toast.LENGTH_SHORT);
				return;
			}
			// 验证密码，处理空的情况
			if (Utils.isEmpty(realPassword)) {
				HeadToast.showMsg(this, "请输入密码(6-16位)", Toast.LENGTH_SHORT);
				return;
			} else if (Utils.isEmpty(confirmPwd)) {
				HeadToast.showMsg(this, "请输入确认密码(6-16位)", Toast.LENGTH_SHORT);
				return;
			}

			// 验证用户名
			String realnameRegex = "^[\u4e00-\u9fa5]{2,5}(?:\u00b7[\u4e00-\u9fa5]{2,5})*$";
			if (!Utils.valid(realUsername, realnameRegex)) {
				HeadToast.showMsg(this, "请输入正确用户名(2-5)个汉字",
						Toast.LENGTH_SHORT);
				return;
			}
			// 验证手机号码
			String phoenumRegex = "^1[3-9]\\d{9}$";
			if (!Utils.valid(phone, phoenumRegex)) {
				HeadToast.showMsg(this, "请输入正确的手机号码", Toast.LENGTH_SHORT);
				return;
			}
			// 验证验证码
			String validCodeRegex = "^\\d{6,16}$";
			if (!Utils.valid(validCode, validCodeRegex)) {
				HeadToast.showMsg(this, "请输入正确验证码", Toast.LENGTH_SHORT);
				return;
			} // 验证密码
			// Allows 6 to 16 characters from letters, digits, space, underscore and hyphen. Both
			// entries are tested, so either one being malformed gives the same message.
			String passwordRegex = "^[A-Za-z0-9 _-]{6,16}$";
			if (!Utils.valid(realPassword, passwordRegex)
					|| !Utils.valid(confirmPwd, passwordRegex)) {
				HeadToast.showMsg(this, "请输入正确密码(6-16位)", Toast.LENGTH_SHORT);
				return;
			}
			// Equality is only compared after both entries pass the format check, so the mismatch
			// message appears only for two well-formed passwords.
			if (!realPassword.equals(confirmPwd)) {
				HeadToast.showMsg(this, "两次输入的密码不相同", Toast.LENGTH_SHORT);
				return;
			}

			// 网络连接
			if (!NetworkManager.isConnnected(this)) {
				HeadToast.showMsg(this, "您的网络好像出了问题，请检查",
						Toast.LENGTH_SHORT);
				return;
			}
			this.showLoadingDialog(this);
			// This first request carries only the phone and the code. Name and password are sent
			// later, from handleMsg, once 10004 succeeds.
			JSONObject requestBody = new JSONObject();
			try {
				requestBody.put("Mobile", phone);
				requestBody.put("RegCode", validCode);
				new RequestManager(mHandler).Request(
						"10004", requestBody);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			this.dismissLoadingDialog();

			break;
		}
		case R.id.getPhoneCode: {

			phone = phoneNum.getText().toString();
			// 验证手机号码
			if (Utils.isEmpty(phone)) {
				HeadToast.showMsg(this, "用户手机号码不能为空", Toast.LENGTH_SHORT);
				return;
			}

			// 验证手机号码
			String phoneRegex = "^1[3-9]\\d{9}$";
			if (!Utils.valid(phone, phoneRegex)) {
				HeadToast.showMsg(this, "请输入正确的手机号码", Toast.LENGTH_SHORT);
				return;
			}

			// 网络连接
			if (!NetworkManager.isConnnected(this)) {
				HeadToast.showMsg(this, "您的网络好像出了问题，请检查",
						Toast.LENGTH_SHORT);
				return;
			}
			// The timer runs for 120000 ms in 1000 ms ticks and is given the code button and its
			// label. It starts before the request is made, whatever the request's outcome.
			new MyCountTimer(120000, 1000, getPhoneCode, "获取验证码").start();
			this.showLoadingDialog(this);
			JSONObject requestBody = new JSONObject();
			try {
				requestBody.put("Mobile", phone);
				new RequestManager(mHandler).Request(
						"10003", requestBody);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			this.dismissLoadingDialog();
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void handleMsg(Message msg) {
		super.handleMsg(msg);

		JSONObject result = (JSONObject) msg.obj;
		// The action is read from msg.arg2, and the switch cases match the codes passed to
		// RequestManager.Request.
		int action = msg.arg2;
		try {
			// A null result or any ReqResult other than "0" counts as failure for every action.
			// ErrorCodeManager handles it and the chain stops. A missing ReqResult key makes
			// getString throw, which the outer catch handles.
			if (result == null
					|| !result.getString("ReqResult").equals("0")) {
				LogManager.i(TAG, "-----注册请求第一步失败");
				ErrorCodeManager.getInstance().handlError(this, result);
				return;
			}
			switch (action) {
			// A successful code request is only logged; the user continues by pressing register.
			case 10003:
				LogManager.i(TAG, "-----注册请求第一步成功");
				break;
			case 10004:
				if (!NetworkManager.isConnnected(this)) {
					HeadToast.showMsg(this, "您的网络好像出了问题，请检查",
							Toast.LENGTH_SHORT);
					return;
				}
				this.showLoadingDialog(this);
				JSONObject requestBody = new JSONObject();
				try {
					// Uses the static phone and the fields saved at the register click, so the
					// password hash here matches the one sent later at login.
					requestBody.put("Mobile", phone);
					requestBody.put("UserPwd",
							MD5Manager.md5Encrypt(realPassword));
					requestBody.put("UserName", realUsername);
					new RequestManager(mHandler).Request(
							"10005", requestBody);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				this.dismissLoadingDialog();
				break;
			case 10005:
				LogManager.i(TAG, "-----注册请求第3步成功");
				JSONObject requestBody1 = new JSONObject();
				// The phone number is sent as the UserID for the login request.
				requestBody1.put("UserID", phone);
				requestBody1.put("UserPwd",
						MD5Manager.md5Encrypt(realPassword));
				new RequestManager(mHandler).Request(
						"10001", requestBody1);
				break;
			case 10001:
				// 用户注册之后自动登录操作
				User user = new User();
				// Mobile, UserFlag and UserName come from the login response, so the saved user
				// reflects what the server returned.
				String mobile = result.getString("Mobile");
				user.setFlag(result.getString("UserFlag"));
				user.setMobile(mobile);
				user.setName(result.getString("UserName"));
				// The stored password is the same MD5 hash that was sent to the server.
				user.setPassword(MD5Manager.md5Encrypt(realPassword));
				userService.saveLoginUser(this, user);
				JpushManager jManager = new JpushManager(this);
				jManager.setTagsAlias(mobile);

				Intent intent = new Intent(this, MainActivity.class);
				// CLEAR_TOP together with SINGLE_TOP finishes any activities above an existing
				// MainActivity, and that instance receives the intent instead of a new one being
				// created.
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
