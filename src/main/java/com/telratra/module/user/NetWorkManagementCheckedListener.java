/*
 * When the network switch changes, tells the observers through ObserversManager and then has the
 * activity save the new state.
 */
package com.telratra.module.user;

import android.widget.CompoundButton;

import com.telratra.common.tools.ObserversManager;

class NetWorkManagementCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final NetWorkManagementActivity activity;

    NetWorkManagementCheckedListener(NetWorkManagementActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Observers are notified before the state is saved.
        ObserversManager.getInstance().notifyNetSwitchChanged(isChecked);
        this.activity.saveData(isChecked);
    }
}
