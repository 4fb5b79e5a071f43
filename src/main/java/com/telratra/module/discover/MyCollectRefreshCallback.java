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
		// Page 1 is requested here; update() then rebuilds newList from the fresh list.
		activity.mCurrentPage = 1;
		activity.collectRequestData(false, activity.mCurrentPage);

	}

	@Override
	public void update() {

		// On the UI thread, the shown list is replaced by the response list and the adapter told.
		activity.mPullToRefreshListView.onRefreshComplete();
		activity.newList.clear();
		activity.newList.addAll(activity.list);
		activity.myAdapter.notifyDataSetChanged();
	}
}
