/*
 * Opens the article web view when a row of a category list is tapped. It reads the URL, content ID
 * and collection flag from the row's map in the fragment's list and passes them as intent extras.
 */
package com.telratra.module.discover;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class DiscoverHeathItemClickListener implements AdapterView.OnItemClickListener {
	final DiscoverHeathItemFragment fragment;

	DiscoverHeathItemClickListener(DiscoverHeathItemFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 减去列表头部的位置
		int realPosition = position - 1;
		int size = fragment.list.size();
		// Only an empty list is guarded. The first article, at position 1, reads index 0.
		if (size > 0) {
			// Each value is looked up by key in the row map and turned into text with toString().
			String webview_url = ((Map) fragment.list.get(realPosition)).get("webview_url").toString();
			String contentID = ((Map) fragment.list.get(realPosition)).get("contentID").toString();
			String iscollection = ((Map) fragment.list.get(realPosition)).get("iscollection").toString();
			Intent intent = new Intent(fragment.getActivity(), DiscoverHeathWebViewActivity.class);
			intent.putExtra("webview_url", webview_url);
			intent.putExtra("contentID", contentID);
			intent.putExtra("iscollection", iscollection);
			fragment.startActivity(intent);
		}
	}

}
