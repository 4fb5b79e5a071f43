/*
 * Keeps the gesture-lock switch, the global AppConfig.m_NEED_GESTURE_LOCK flag and the
 * change-password button in step. mIsCheck holds the previous switch state. start2Activity is
 * called only when the state actually flips, and mIsCheck is updated at the end of every call.
 */
package com.telratra.module.user;

import android.widget.CompoundButton;

import com.telratra.common.AppConfig;

class GesturesPwdCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final GesturesPwdManagementActivity activity;

    GesturesPwdCheckedListener(GesturesPwdManagementActivity gesturesPwdManagementActivity) {
        this.activity = gesturesPwdManagementActivity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            AppConfig.m_NEED_GESTURE_LOCK = true;
            this.activity.saveGesture();
            this.activity.mChangePwdBtn.setEnabled(true);
            // If the state is the same as before, the gesture is saved without opening the next
            // screen.
            if (this.activity.mIsCheck != isChecked) {
                this.activity.start2Activity(true, true);
            }
        } else {
            AppConfig.m_NEED_GESTURE_LOCK = false;
            this.activity.mChangePwdBtn.setEnabled(false);
            if (this.activity.mIsCheck != isChecked) {
                this.activity.start2Activity(true, false);
            } else {
                // Turning the switch off with no change in state clears the stored gesture
                // directly instead of opening a screen.
                this.activity.clearGesture();
            }
        }
        this.activity.mIsCheck = isChecked;
    }
}
