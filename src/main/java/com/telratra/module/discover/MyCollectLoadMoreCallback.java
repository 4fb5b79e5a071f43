/*
 * Handles load-more for the collection list. get() advances mCurrentPage and requests that page,
 * and update() appends the fetched list to newList and refreshes the adapter.
 */
package com.telratra.module.discover;

import com.telratra.common.view.AbHttpCallback;

class MyCollectLoadMoreCallback implements AbHttpCallback {
	final DiscoverHeathMyCollectActivity activity;

	MyCollectLoadMoreCallback(DiscoverHeathMyCollectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void get() {
		activity.mCurrentPage += 1;
		activity.collectRequestData(false, activity.mCurrentPage);
	}

	@Override
	public void update() {

		// A page of fewer than 10 items is taken as the last one, so the view gets 0; a full page
		// gets 1.
		if (activity.list.size() < 10) {
			activity.mPullToRefreshListView.onScrollComplete(0);
		} else {
			activity.mPullToRefreshListView.onScrollComplete(1);
		}
		activity.newList.addAll(activity.list);
		activity.myAdapter.notifyDataSetChanged();
	}
}
