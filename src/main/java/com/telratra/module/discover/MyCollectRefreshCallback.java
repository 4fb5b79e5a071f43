package com.telratra.module.discover;

import android.util.Log;

import com.telratra.common.view.AbHttpCallback;

class MyCollectRefreshCallback implements AbHttpCallback {
	final DiscoverHeathMyCollectActivity activity;

	MyCollectRefreshCallback(DiscoverHeathMyCollectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void get() {
		Log.i("icon", "---下拉list = " + activity.newList.size());
		// newList is emptied before page 1 is requested, so update() rebuilds it from the fresh
		// list.
		activity.newList.clear();
		activity.mCurrentPage = 1;
		activity.collectRequestData(false, activity.mCurrentPage);

	}

	@Override
	public void update() {

		// update() only appends the response list and does not notify the adapter.
		activity.mPullToRefreshListView.onRefreshComplete();
		activity.newList.addAll(activity.list);
	}
}
