/*
 * Lets the logged-in user turn a gesture lock on or off and change it. The state is stored in the
 * default shared preferences under keys suffixed with the user's flag, so each account has its own
 * settings. initView copies the stored flag into mIsCheck, the switch and the change button's
 * enabled state. Switching goes through InfoVerifyActivity, started for a result. onActivityResult
 * either reverts the switch on cancel or, when verification succeeds while mIsCheck is false,
 * erases the stored gesture.
 */
package com.telratra.module.user;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import com.telratra.R;
import com.telratra.activity.InfoVerifyActivity;
import com.telratra.base.BaseActivity;
import com.telratra.common.Utils;
import com.telratra.common.view.UISwitchButton;
import com.telratra.service.UserService;

/**
 * 功能说明：手势密码
 */
public class GesturesPwdManagementActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "GesturesPwdManagementActivity";
    private static final int REQUEST_CODE_FOR_RESULT = 101;
    private UISwitchButton mSwitch;
    boolean mIsCheck = false;
    Button mChangePwdBtn;

    /**
     * Turns the lock flag off, removes the stored pattern (putting a null string removes the key)
     * and clears the reset flag, all in one synchronous commit.
     */
    final void clearGesture() {
        String userFlag = UserService.getLoginUserInfo(this).getFlag();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        pref.edit().putBoolean("gesture_lock_FLAG" + userFlag, false)
            .putString("gesture_lock" + userFlag, null)
            .putBoolean("gesture_reset_password" + userFlag, false)
            .commit();
    }

    private void initView() {
        mSwitch = (UISwitchButton) findViewById(R.id.action_switch_button);
        mSwitch.setOnCheckedChangeListener(new GesturesPwdCheckedListener(this));

        mChangePwdBtn = (Button) findViewById(R.id.my_gesture_change_pwd_btn);
        mChangePwdBtn.setOnClickListener(this);

        boolean isCheck = this.isHasGesture();
        mIsCheck = isCheck;
        mSwitch.setChecked(isCheck);
        mChangePwdBtn.setEnabled(isCheck);
    }

    private boolean isHasGesture() {
        String userFlag = UserService.getLoginUserInfo(this).getFlag();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        return pref.getBoolean("gesture_lock_FLAG" + userFlag, false);
    }

    /**
     * Only sets the lock flag to true; no pattern is written by this method.
     */
    final void saveGesture() {
        String userFlag = UserService.getLoginUserInfo(this).getFlag();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        pref.edit().putBoolean("gesture_lock_FLAG" + userFlag, true).commit();
    }

    /**
     * With isForResult true, the requested state is passed as start_activity and the result
     * returns under REQUEST_CODE_FOR_RESULT. Otherwise the screen opens with no result, as the
     * change button uses it. SINGLE_TOP keeps a second copy from stacking when one is already on
     * top.
     */
    final void start2Activity(boolean isForResult, boolean isEnableGesture) {
        Intent jumpTo = new Intent(this, InfoVerifyActivity.class);
        jumpTo.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (isForResult) {
            jumpTo.putExtra("start_activity", isEnableGesture);
            startActivityForResult(jumpTo, REQUEST_CODE_FOR_RESULT);
        } else {
            startActivity(jumpTo);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled verification flips mIsCheck and writes it back to the switch, undoing the
        // recorded change.
        if (requestCode == REQUEST_CODE_FOR_RESULT && resultCode == RESULT_CANCELED) {
            mIsCheck = !mIsCheck;
            mSwitch.setChecked(mIsCheck);
        } else if (requestCode == REQUEST_CODE_FOR_RESULT && resultCode == RESULT_OK && !mIsCheck) {
            clearGesture();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v == mChangePwdBtn) {
            start2Activity(false, false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_gestures_pwd_management_layout);
        Utils.goBack(this);
        this.initView();
    }

}
