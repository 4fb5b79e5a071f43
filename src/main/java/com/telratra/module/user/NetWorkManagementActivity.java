/*
 * Settings screen with one switch backed by the default shared preference auto_download_pdf, which
 * reads as true until a value is saved. initView shows the stored value, and saveData writes a new
 * one. saveData is package-visible, and the change listener is given this activity.
 */
package com.telratra.module.user;

import android.os.Bundle;
import android.preference.PreferenceManager;

import com.telratra.R;
import com.telratra.base.BaseActivity;
import com.telratra.common.Utils;
import com.telratra.common.view.UISwitchButton;

public class NetWorkManagementActivity extends BaseActivity
{
    private UISwitchButton mSwitch;

    private void initView()
    {
        mSwitch = (UISwitchButton) findViewById(R.id.status_switch);
        mSwitch.setOnCheckedChangeListener(new NetWorkManagementCheckedListener(this));
        mSwitch.setChecked(isDownloadWithWifi());

    }

    private boolean isDownloadWithWifi()
    {
        return PreferenceManager.getDefaultSharedPreferences(NetWorkManagementActivity.this).getBoolean("auto_download_pdf", true);
    }

    final void saveData(boolean swvalue)
    {
        // commit writes synchronously, and its boolean success result is ignored.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("auto_download_pdf", swvalue).commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.network_manage_layout);
        Utils.goBack(this);
        initView();
    }

    /**
     * Callback that receives the switch's new state.
     */
    public interface OnNetSwitchChangeListener
    {
        void onSwitchChange(boolean swvalue);
    }
}
