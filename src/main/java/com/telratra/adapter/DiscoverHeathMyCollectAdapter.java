/*
 * Lists the user's collected articles with the same row layout and HeathItemHolder as the article
 * list. Recycled rows are reused through the view tag, and each row shows the MyCollect title,
 * abstract, creation time and image URL.
 */
package com.telratra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telratra.R;
import com.telratra.entity.MyCollect;

import java.util.List;

/**
 * 我的收藏列表适配器：与资讯列表同样的行，每篇都是已收藏。
 */
public class DiscoverHeathMyCollectAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/** The caller's list, shown as it is; the caller notifies after changing it. */
	private List<MyCollect> mCollects;

	public DiscoverHeathMyCollectAdapter(Context context, List<MyCollect> collects) {
		mInflater = LayoutInflater.from(context);
		mCollects = collects;
	}

	@Override
	public int getCount() {
		return mCollects.size();
	}

	@Override
	public Object getItem(int position) {
		return mCollects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, not anything from the MyCollect entry.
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
		MyCollect collect = mCollects.get(position);
		// Collected is passed as a constant true, so every row of this list shows the collected
		// icon whatever the entry holds.
		holder.bind(collect.getTitle(), collect.getAbstContent(), collect.getCreateTime(),
				collect.getImageUrl(), true);
		return convertView;
	}
}
