/*
 * Forwards the settings network switch state to all observers through ObserversManager, then
 * persists it with the activity's saveData.
 */
package com.telratra.module.user;

import android.widget.CompoundButton;

import com.telratra.common.tools.ObserversManager;

class NetSwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final UserSettingsActivity activity;

    NetSwitchCheckedListener(UserSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        boolean setCheckedValue = false;
        if (isChecked) {          
            setCheckedValue = true;
        } else {
            setCheckedValue = false;
        }
        // Observers are notified before the value is saved, so they see the new state even if
        // saving fails.
        ObserversManager.getInstance().notifyNetSwitchChanged(setCheckedValue);
        activity.saveData(setCheckedValue);
    }
}
