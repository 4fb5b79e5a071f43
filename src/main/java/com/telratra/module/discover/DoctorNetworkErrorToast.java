/*
 * Shows a short network-error toast through HeadToast using the application context; as a Runnable
 * it can be queued onto the main thread.
 */
package com.telratra.module.discover;

import android.widget.Toast;

import com.telratra.common.view.HeadToast;

class DoctorNetworkErrorToast implements Runnable {
    final DiscoverDoctorActivity activity;

    DoctorNetworkErrorToast(DiscoverDoctorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        HeadToast.showMsg(
                activity.getApplicationContext(), "您的网络好像出了问题，请检查",
                Toast.LENGTH_SHORT);
    }
}
