/*
 * Reacts to the gesture-lock switch in settings. A user who is not logged in, or has no stored
 * password, cannot enable it: the switch and the change-password button are disabled and the
 * change is treated as off. Turning the lock on saves the setting and, when the state really
 * changed, opens the gesture setup screen. Turning it off opens the password check screen when the
 * state changed, or clears the gesture directly otherwise. The static mIsCheck holds the last
 * applied state so repeated callbacks can be told apart.
 */
package com.telratra.module.user;

import android.widget.CompoundButton;

import com.telratra.common.AppConfig;
import com.telratra.common.Utils;
import com.telratra.entity.User;
import com.telratra.service.UserService;

/**
 * 手势锁设置监听
 */
class GestureLockCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final UserSettingsActivity activity;

    GestureLockCheckedListener(UserSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // 未登录时不能设置手势密码
        User user = UserService.getLoginUserInfo(activity);
        // A logged-in user whose password is null is treated like a logged-out one.
        if (user == null || (user != null && user.getPassword() == null)) {
            activity.gesturesPwdManagement_UISB.setEnabled(false);
            Utils.toast(activity, "登录后才能设置手势密码哦");
            activity.mChangePwdBtn.setEnabled(false);
            // Only the local parameter is forced to false; the switch's own checked state is not
            // changed here.
            isChecked = false;
        }
        if (isChecked) {
            // 打开手势解锁
            // 保存设置并打开修改密码按钮
            AppConfig.m_NEED_GESTURE_LOCK = true;
            activity.saveGesture();
            activity.mChangePwdBtn.setEnabled(true);
            // Compares with the last stored state, so a callback that repeats the same value does
            // not reopen the setup screen.
            if (UserSettingsActivity.mIsCheck != isChecked) {
                // 如果点击设置密码跳转到设置手势密码页面
                activity.start2Activity(true, true);
            }
        } else {
            AppConfig.m_NEED_GESTURE_LOCK = false;
            // 禁用修改密码按钮; 手势信息在密码验证通过后清除(onActivityResult)
            activity.mChangePwdBtn.setEnabled(false);

            // When the state changed, the gesture is kept until the password screen succeeds and
            // onActivityResult clears it; otherwise it is cleared at once.
            if (UserSettingsActivity.mIsCheck != isChecked) {
                // 如果点击关闭手势密码跳转到输入正确密码页面
                activity.start2Activity(true, false);
            } else {
                activity.clearGesture();
            }
        }
        // Recorded last, after both branches have compared against the previous value.
        UserSettingsActivity.mIsCheck = isChecked;
    }
}
