/*
 * Shows any list as rows of text in a given row layout, by default
 * listviewchild_popupwindow_layout. Each row's item_tv gets String.valueOf of its element, so the
 * element's toString decides the text. Rows are reused through a Spinner.ViewHolder kept as the
 * view tag.
 */
package com.telratra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telratra.R;
import com.telratra.common.view.Spinner.ViewHolder;

import java.util.List;

/**
 * 亲友列表的适配器: 每行显示一项的文字 (Friend 显示名字), getItem 返回该项.
 * 行布局里名字的 TextView 的 id 是 item_tv.
 */
public class ListviewAdapterToUploadDocument extends BaseAdapter {
	private final Context mContext;
	private final int mRowLayout;
	private final List mFriends;

	public ListviewAdapterToUploadDocument(Context context, int rowLayout, List friends) {
		mContext = context;
		mRowLayout = rowLayout;
		mFriends = friends;
	}

	public ListviewAdapterToUploadDocument(Context context, List friends) {
		this(context, R.layout.listviewchild_popupwindow_layout, friends);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list never asks for rows.
		return mFriends == null ? 0 : mFriends.size();
	}

	@Override
	public Object getItem(int position) {
		return mFriends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// The row layout must contain item_tv, or setText below fails with a
			// NullPointerException.
			convertView = LayoutInflater.from(mContext).inflate(mRowLayout, parent, false);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.item_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// String.valueOf turns a null element into the text "null" rather than failing.
		holder.textView.setText(String.valueOf(mFriends.get(position)));
		return convertView;
	}
}
