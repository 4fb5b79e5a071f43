package com.telratra.module.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.telratra.R;
import com.telratra.base.BaseActivity;
import com.telratra.common.AppConfig;
import com.telratra.common.Utils;
import com.telratra.common.tools.ErrorCodeManager;
import com.telratra.common.tools.JpushManager;
import com.telratra.common.tools.ObserversManager;
import com.telratra.dao.db.FriendDao;
import com.telratra.entity.User;
import com.telratra.service.UserService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息管理
 */
public class UserInfoManagerActivity extends BaseActivity {
	public static final String TAG = "UserInfoManagerActivity";
	private ProgressDialog pd;

	private Button loginOutBtn;
	private Button toModifypassBtn;
	private TextView userNameTv;
	private TextView userphoneTv;
	private TextView userNameTopTv;
	private TextView usercidTv;
	private RelativeLayout editcid_rl;
	User user;

	/**
	 * 处理网络请求返回的消息
	 * 
	 * @param msg
	 */
	@Override
	protected void handleMsg(Message msg) {
		super.handleMsg(msg);
		JSONObject result = (JSONObject) msg.obj;
		try {
			if (result != null && result.length() != 0
					&& result.getString("ReqResult").equals("0")) {
				// 注销成功
				Log.i("UserInfoManagerActivity", "-----注销成功");
				boolean flag = UserService.saveLoginUserName(
						UserInfoManagerActivity.this, user);
				if (flag) {
					Log.i("UserInfoManagerActivity", "删除用户成功");
				}
			
				// 设置标签
				new JpushManager(UserInfoManagerActivity.this).setTagsAlias("");
				dismissLoadingDialog();
				Utils.toast(this, "注销成功");

				ObserversManager.getInstance().notifyLoginListener(false); 
				AppConfig.m_FIRST_TIME_SINCE_APP_START = false;
				JPushInterface.clearAllNotifications(
						getApplicationContext());
				//清除好友数据库
				FriendDao dao=new FriendDao();
				dao.delete();
				//清除通讯录未读消息数
				ObserversManager.getInstance().notifyOnAddReportListenerChanged(true);
				finish();
			} else {
				ErrorCodeManager.getInstance().handlError(this, result);
				if (result == null || result.length() == 0) {
					showToast(this,R.string.server_error, true);
				}
				dismissLoadingDialog();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 接收修改身份证号后的结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1000 && data != null) {
			// 取出信息放到输入框
			usercidTv.setText(data.getExtras().getString("cidNo"));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		// 处理返回按钮
		Utils.goBack(this);
		loginOutBtn = (Button) findViewById(R.id.loginOutBtn);
		toModifypassBtn = (Button) findViewById(R.id.toModifypassBtn);
		userNameTv = (TextView) findViewById(R.id.userNameTv);
		userphoneTv = (TextView) findViewById(R.id.userphoneTv);
		userNameTopTv = (TextView) findViewById(R.id.userNameTopTv);
		usercidTv = (TextView) findViewById(R.id.tv_usercid);
		editcid_rl = (RelativeLayout) findViewById(R.id.usercid_rl);
		// 加载用户信息
		user = UserService.getLoginUserInfo(UserInfoManagerActivity.this);
		if (user != null) {
			userNameTv.setText(user.getName());

			userphoneTv.setText(user.getMobile());
			userNameTopTv.setText(user.getMobile());
			usercidTv.setText(user.getCid());
			editcid_rl.setOnClickListener(new OpenEditCidListener(this));
			loginOutBtn.setOnClickListener(new RequestUserInfoListener(this));
			toModifypassBtn
					.setOnClickListener(new OpenModifyPasswordListener(this));
		}
	}

	@Override
	protected void onDestroy() {
		dismissLoadingDialog();
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

}
