/*
 * Load-more callback for the doctor list. Unlike DoctorListCallback, get requests data without
 * resetting mCurrentPage, and update calls onScrollComplete(1) on the list.
 */
package com.telratra.module.discover;

import com.telratra.common.view.AbHttpCallback;

// 滚动底部加载回调
class DoctorScrollCallback implements AbHttpCallback {
    final DiscoverDoctorActivity activity;

    DoctorScrollCallback(DiscoverDoctorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void get() {
        activity.requestData(false);
    }

    @Override
    public void update() {
        activity.mPullToRefreshListView.onScrollComplete(1);
    }
}
