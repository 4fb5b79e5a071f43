/*
 * Load-more callback for the drug list. get requests data without resetting mCurrentPage, and
 * update calls onScrollComplete(1) on mListView.
 */
package com.telratra.module.discover;

import com.telratra.common.view.AbHttpCallback;

// 滚动底部加载回调
class DraugScrollCallback implements AbHttpCallback {
    final DiscoverDraugActivity activity;

    DraugScrollCallback(DiscoverDraugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void get() {
        activity.requestData();
    }

    @Override
    public void update() {
        activity.mListView.onScrollComplete(1);
    }
}
