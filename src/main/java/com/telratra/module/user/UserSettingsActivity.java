package com.telratra.module.user;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telratra.R;
import com.telratra.activity.InfoVerifyActivity;
import com.telratra.base.BaseActivity;
import com.telratra.common.AppConfig;
import com.telratra.common.Utils;
import com.telratra.common.view.UISwitchButton;
import com.telratra.service.UserService;

/**
 * 用户个人相关设置
 */
public class UserSettingsActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private static final int REQUEST_CODE_FOR_RESULT = 101;
	/** 设置界面相关常量 */
	protected static final String TAG = "UserSettingsActivity";
	private Button pwdManagementBtn, networkManagementBtn, aboutBtn,
			clearCacheBtn, welcomeBtn;
	
	private UISwitchButton networkManagement_UISB;
	UISwitchButton gesturesPwdManagement_UISB;
	static boolean mIsCheck =false;

	private TextView tv_updateGesturesPwd;
	LinearLayout mChangePwdBtn;
	
	
	final void clearGesture() {
		if (UserService
				.getLoginUserInfo(UserSettingsActivity.this)== null) {
			return;
		}
		String flag = UserService
				.getLoginUserInfo(UserSettingsActivity.this)
				.getFlag();
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(UserSettingsActivity.this);
		sharedPreferences.edit()
				.putBoolean("gesture_lock_FLAG" + flag, false)
				.putString("gesture_lock" + flag, null)
				.putBoolean("gesture_reset_password" + flag, false).commit();
	}
	//初始化
	private void initView_gesturesPwdManagement() {
		gesturesPwdManagement_UISB = (UISwitchButton) findViewById(R.id.gesture_lock_switch);
        
        gesturesPwdManagement_UISB.setOnCheckedChangeListener(new GestureLockCheckedListener(this));
        if (isHasGesture()) {
            tv_updateGesturesPwd.setTextColor(Color.parseColor("#000000"));
        } else {
            tv_updateGesturesPwd.setTextColor(Color.parseColor("#CDCDCD"));
        }
        mChangePwdBtn = (LinearLayout) findViewById(R.id.ll_gesture_modify);
        mChangePwdBtn.setOnClickListener(this);
       
        boolean flag = isHasGesture();
        mIsCheck = flag;
        gesturesPwdManagement_UISB.setChecked(flag);
        mChangePwdBtn.setEnabled(flag);
	}
	
	private void initView_networkManagement() {
		networkManagement_UISB = (UISwitchButton) findViewById(R.id.network_management_switch);
		networkManagement_UISB.setOnCheckedChangeListener(new NetSwitchCheckedListener(this));
		
		networkManagement_UISB.setChecked(isDownloadWithWifi());
	}

	private boolean isDownloadWithWifi() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(UserSettingsActivity.this);
		return sharedPreferences.getBoolean("auto_download_pdf", true);
	}

	private boolean isHasGesture() {
		if (UserService
				.getLoginUserInfo(UserSettingsActivity.this) == null) {
			return false;
		}
		String flag = UserService
				.getLoginUserInfo(UserSettingsActivity.this)
				.getFlag();
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(UserSettingsActivity.this);
		return sharedPreferences.getBoolean("gesture_lock_FLAG"
				+ flag, false);
	}

	final void saveData(boolean isWifi) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(UserSettingsActivity.this);
		sharedPreferences.edit().putBoolean("auto_download_pdf", isWifi)
				.commit();
	}

	final void saveGesture() {
		if (UserService
				.getLoginUserInfo(UserSettingsActivity.this) == null) {
			return;
		}
		String flag = UserService
				.getLoginUserInfo(UserSettingsActivity.this)
				.getFlag();
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(UserSettingsActivity.this);
		sharedPreferences.edit().putBoolean("gesture_lock_FLAG"
				+ flag, true).commit();
	}
	 //Activity跳转
    final void start2Activity(boolean isForResult, boolean isEnableGesture) {
        Intent intent = null;
        if(UserService
				.getLoginUserInfo(UserSettingsActivity.this) == null) {
			return;
		}
        intent = new Intent(UserSettingsActivity.this, InfoVerifyActivity.class);
        intent.putExtra("back_text",
        		UserSettingsActivity.this
                        .getString(R.string.gesture_lock_title));
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (isForResult) {
            intent.putExtra("start_activity", isEnableGesture);
            startActivityForResult(intent, REQUEST_CODE_FOR_RESULT);
        }else {
			startActivity(intent);
		}
    }
    //回调方法
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_FOR_RESULT && resultCode == RESULT_CANCELED) {
            mIsCheck = !mIsCheck;
            gesturesPwdManagement_UISB.setChecked(mIsCheck);
        } else if (requestCode == REQUEST_CODE_FOR_RESULT && resultCode == RESULT_OK) {
            AppConfig.m_FIRST_TIME_SINCE_APP_START = true;
            if (!mIsCheck) clearGesture();
        }
        if (mIsCheck ) {
            tv_updateGesturesPwd.setTextColor(Color.parseColor("#000000"));
        } else {
            tv_updateGesturesPwd.setTextColor(Color.parseColor("#CDCDCD"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
	@Override
	public void onClick(View v) {
		if (v == mChangePwdBtn) {//修改手势密码，设置执行结果为false,不保存密码
			start2Activity(false, false);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_setting);
		// 处理返回按钮
		Utils.goBack(this);
		tv_updateGesturesPwd = (TextView) findViewById(R.id.tv_update_gesture);
		initView_networkManagement();
		initView_gesturesPwdManagement();
		aboutBtn = (Button) findViewById(R.id.aboutBtn);
		aboutBtn.setOnClickListener(new SettingsToAboutListener(this));
		clearCacheBtn = (Button) findViewById(R.id.clearCacheBtn);
		clearCacheBtn.setOnClickListener(new ClearCacheSettingsListener(this));
	}
}
