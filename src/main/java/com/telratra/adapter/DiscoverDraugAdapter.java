/*
 * Shows the NAME of each Draug of the caller's list in a row of the given layout, reusing
 * convertView when one is given.
 */
package com.telratra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telratra.R;
import com.telratra.entity.Draug;

import java.util.List;

/**
 * 药品搜索结果适配器：每行显示药品名称。
 */
public class DiscoverDraugAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private int mLayout;
	/** The caller's list, shown as it is; the caller notifies after changing it. */
	private List<Draug> mDraugs;

	public DiscoverDraugAdapter(Context context, int layout, List<Draug> draugs) {
		mInflater = LayoutInflater.from(context);
		mLayout = layout;
		mDraugs = draugs;
	}

	@Override
	public int getCount() {
		// Counts the caller's list on each call, so changes show after notifyDataSetChanged.
		return mDraugs.size();
	}

	@Override
	public Object getItem(int position) {
		return mDraugs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions in the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(mLayout, parent, false);
		}
		// The name view is looked up on every bind, as rows keep no holder.
		TextView nameView = (TextView) convertView.findViewById(R.id.draug_name_tv);
		nameView.setText(mDraugs.get(position).NAME);
		return convertView;
	}
}
