/*
 * Handles pull-down refresh for a category list. get() resets paging to page 1 and requests it,
 * and update() swaps newList into the shown list.
 */
package com.telratra.module.discover;

import com.telratra.common.view.AbHttpCallback;

class DiscoverHeathItemRefreshCallback implements AbHttpCallback{
	final DiscoverHeathItemFragment fragment;

	DiscoverHeathItemRefreshCallback(DiscoverHeathItemFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void get() {
		// Resetting currentPage makes later load-more requests count from page 2 again.
		fragment.currentPage = 1;
		String page = "1";
		String pagerItem = String.valueOf(fragment.pageCount);
		fragment.requestData(false, page, pagerItem);
	}

	@Override
	public void update() {
		// The list is replaced only when the reply brought articles; a failed refresh keeps it.
		if (fragment.newList != null && fragment.newList.size() > 0) {
			fragment.list.clear();
			fragment.list.addAll(fragment.newList);
			fragment.newList.clear();
		}
		// The refresh indicator closes whether or not the list changed.
		fragment.mPullToRefreshListView.onRefreshComplete();
	}
}
