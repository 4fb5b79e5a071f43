package com.telratra.module.user;

import android.widget.CompoundButton;

import com.telratra.common.tools.ObserversManager;

class NetSwitchCheckedListener2 implements CompoundButton.OnCheckedChangeListener {
    final NetWorkManagementActivity activity;

    NetSwitchCheckedListener2(NetWorkManagementActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ObserversManager.getInstance().notifyNetSwitchChanged(isChecked);
        this.activity.saveData(isChecked);
    }
}
