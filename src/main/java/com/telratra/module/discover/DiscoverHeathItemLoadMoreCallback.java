/*
 * Handles pull-up load-more for a category list. get() requests the next page with the fragment's
 * page size, and update() uses the category's article count to decide whether that page still
 * existed.
 */
package com.telratra.module.discover;

import com.telratra.common.view.AbHttpCallback;

class DiscoverHeathItemLoadMoreCallback implements AbHttpCallback {
	final DiscoverHeathItemFragment fragment;

	DiscoverHeathItemLoadMoreCallback(DiscoverHeathItemFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void get() {
		fragment.currentPage += 1;
		String str_currentPage = Integer.toString(fragment.currentPage);
		String pagerItem = String.valueOf(fragment.pageCount);
		fragment.requestData(false, str_currentPage, pagerItem);
	}

	@Override
	public void update() {
		int page_count = 0;
		if (fragment.contentArrayLength != 0) {
			// Pages are counted as five articles each plus one. For example, 12 articles gives
			// 12/5+1 = 3; with zero articles the count stays 0.
			page_count = fragment.contentArrayLength / 5 + 1;
		}
		// Past the last page, the fetched rows are dropped and the view gets 0. Otherwise they are
		// appended to list and the view gets 1.
		if (fragment.currentPage > page_count) {
			fragment.newList.clear();
			fragment.mPullToRefreshListView.onScrollComplete(0);
		} else {
			fragment.list.addAll(fragment.newList);
			fragment.newList.clear();
			fragment.mPullToRefreshListView.onScrollComplete(1);
		}
	}
}
