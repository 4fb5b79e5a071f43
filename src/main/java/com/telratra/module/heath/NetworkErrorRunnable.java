/*
 * Shows a fixed toast using the application context. It then ends both the refresh state and the
 * scroll state of the pull-to-refresh list, so its loading indicators stop.
 */
package com.telratra.module.heath;

import android.widget.Toast;

import com.telratra.common.view.HeadToast;

class NetworkErrorRunnable implements Runnable {
    final HeathLocationHospitalActivity activity;
    
    NetworkErrorRunnable(final HeathLocationHospitalActivity activity) {
        this.activity = activity;
    }
    
    public void run() {
        HeadToast.showMsg(this.activity.getApplicationContext(), "\u60a8\u7684\u7f51\u7edc\u597d\u50cf\u51fa\u4e86\u95ee\u9898\uff0c\u8bf7\u68c0\u67e5", Toast.LENGTH_SHORT);
        this.activity.mPullToRefreshListView.onRefreshComplete();
        this.activity.mPullToRefreshListView.onScrollComplete(0);
    }
}
