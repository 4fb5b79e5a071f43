/*
 * Shows balance records as list rows. When no row is recycled, getView inflates
 * adapter_treatment_social_security_default, then sets five text views from the Remain fields. The
 * balance follows a fixed Chinese label.
 */
package com.telratra.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telratra.R;
import com.telratra.entity.Remain;

import java.util.List;

/**
 * 医保余额列表：每行一条余额记录（医院、姓名、查询日期、余额、备注）
 */
public class TreatmentSocialSecurityAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Held by reference and read on every call. It must not be null, because getCount reads its
	 * size.
	 */
	private List<Remain> mList;

	/**
	 * handler is the screen's reply handler; the rows only show data, so nothing is sent to it.
	 */
	public TreatmentSocialSecurityAdapter(Context context, List<Remain> list, Handler handler) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_treatment_social_security_default, parent, false);
		}
		// Rows carry no holder, so each view is looked up by id on every bind. A null REMAIN shows
		// as "null" after the label.
		Remain remain = mList.get(position);
		((TextView) convertView.findViewById(R.id.hospital_name)).setText(remain.HOSPITAL);
		((TextView) convertView.findViewById(R.id.usernameTv)).setText(remain.NAME);
		((TextView) convertView.findViewById(R.id.lastDate)).setText(remain.DATE);
		((TextView) convertView.findViewById(R.id.balance)).setText("余额：" + remain.REMAIN);
		((TextView) convertView.findViewById(R.id.lastConsume)).setText(remain.COMMENT);
		return convertView;
	}
}
