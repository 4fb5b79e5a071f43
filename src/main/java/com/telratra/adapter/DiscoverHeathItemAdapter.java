/*
 * Builds article rows for a ListView from string maps. getView either reuses a recycled row and
 * its HeathItemHolder or inflates a new row and tags it with a new holder. It then binds the map's
 * title, abstract, time and image URL. The collected mark shows only when the iscollection value
 * is exactly "1".
 */
package com.telratra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telratra.R;

import java.util.List;
import java.util.Map;

/**
 * 健康资讯文章列表适配器。Items are the maps of DiscoverHeath.listToHashMap: title, picture,
 * abstract, creation time and whether the user has collected the article ("1").
 */
public class DiscoverHeathItemAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/** The caller's list, shown as it is; the caller notifies after changing it. */
	private List<Map<String, String>> mItems;

	public DiscoverHeathItemAdapter(Context context, List<Map<String, String>> items) {
		mInflater = LayoutInflater.from(context);
		mItems = items;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so an id follows the row, not the article.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HeathItemHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_dicscoer_heath_listitem, parent, false);
			holder = new HeathItemHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (HeathItemHolder) convertView.getTag();
		}
		Map<String, String> item = mItems.get(position);
		// A key missing from the map gives null text. Any iscollection value other than "1", null
		// included, shows the uncollected icon.
		holder.bind(item.get("tv_title"), item.get("ABSTRACT"), item.get("tv_createtime"),
				item.get("iv_imageurl"), "1".equals(item.get("iscollection")));
		return convertView;
	}
}
