/*
 * Pull-to-refresh callback for the doctor list. get resets mCurrentPage to 1 and requests data,
 * and update tells the list its refresh has finished.
 */
package com.telratra.module.discover;

import com.telratra.common.view.AbHttpCallback;

class DoctorListCallback implements AbHttpCallback {
    final DiscoverDoctorActivity activity;

    DoctorListCallback(DiscoverDoctorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void get() {
        // 刷新
        activity.mCurrentPage = 1;
        activity.requestData(false);
    }

    @Override
    public void update() {
        // 刷新位置
        activity.mPullToRefreshListView.onRefreshComplete();
    }
}
