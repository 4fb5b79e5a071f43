/*
 * Fills rows of the caller's layout with Restaurant entries. getView inflates a row or reuses a
 * recycled one with its TextItemHolder, then writes the name, address, distance and phone. It
 * hides the phone view when the number is empty and gives it a PhoneCallClickListener bound to
 * that restaurant.
 */
package com.telratra.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telratra.R;
import com.telratra.entity.Restaurant;

import java.util.List;

/**
 * Rows of nearby restaurants: name, distance, address and a phone number that dials on click.
 * The list is held by reference, so the caller's changes show after notifyDataSetChanged.
 */
public class TreatmentRestaurantAdapter extends BaseAdapter {

	/**
	 * A raw list; every element must be a Restaurant, because getView casts it.
	 */
	private List mDatas;
	private int mLayoutId;
	Context context;

	public TreatmentRestaurantAdapter(List datas, int layoutId, Context context) {
		this.mDatas = datas;
		this.mLayoutId = layoutId;
		this.context = context;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextItemHolder holder;
		if (convertView == null) {
			// The caller's layout must contain nearby_title_tv, address_tv, distance_tv and
			// phone_txt. The holder looks them up only here, when a row is first inflated.
			convertView = LayoutInflater.from(context).inflate(mLayoutId, parent, false);
			holder = new TextItemHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.nearby_title_tv);
			holder.addressView = (TextView) convertView.findViewById(R.id.address_tv);
			holder.distanceView = (TextView) convertView.findViewById(R.id.distance_tv);
			holder.phoneView = (TextView) convertView.findViewById(R.id.phone_txt);
			convertView.setTag(holder);
		} else {
			holder = (TextItemHolder) convertView.getTag();
		}

		Restaurant restaurant = (Restaurant) mDatas.get(position);
		holder.nameView.setText(restaurant.TITLE);
		holder.addressView.setText(restaurant.ADDRESS);
		// The third line shows the distance in metres, as the other nearby lists do.
		holder.distanceView.setText(restaurant.DISTANCE + "m");
		holder.phoneView.setText(restaurant.getPhone());
		// Without a number there is nothing to dial.
		holder.phoneView.setVisibility(TextUtils.isEmpty(restaurant.getPhone()) ? View.GONE : View.VISIBLE);
		// A new listener is set on every bind and replaces the one from the row's earlier
		// restaurant, so a recycled row dials its current entry.
		holder.phoneView.setOnClickListener(new PhoneCallClickListener(this, restaurant));
		return convertView;
	}
}
