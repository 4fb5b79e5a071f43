/*
 * Shows bills as list rows. When no row is recycled, getView inflates
 * adapter_treatment_consumer_default, then sets six text views from the Bill fields. The three
 * amounts follow fixed Chinese labels.
 */
package com.telratra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telratra.R;
import com.telratra.entity.Bill;

import java.util.List;

/**
 * 消费明细列表：每行一张账单（医院、姓名、日期、自付、医保、合计）
 */
public class TreatmentConsumerAdapter extends BaseAdapter {

	private Context mContext;
	private List<Bill> mList;

	public TreatmentConsumerAdapter(Context context, List<Bill> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		// The list must not be null. It is read on every call, so the caller's changes show after
		// notifyDataSetChanged.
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
					R.layout.adapter_treatment_consumer_default, parent, false);
		}
		// Rows carry no holder, so each setText below looks up its view by id on every bind. A
		// null amount shows as "null" after its label, through string concatenation.
		Bill bill = mList.get(position);
		((TextView) convertView.findViewById(R.id.tv_HospitalName)).setText(bill.HOSPITAL);
		((TextView) convertView.findViewById(R.id.tv_Name)).setText(bill.NAME);
		((TextView) convertView.findViewById(R.id.tv_PayDatel)).setText(bill.DATE);
		((TextView) convertView.findViewById(R.id.tv_SelfPay)).setText("自付：" + bill.SELF);
		((TextView) convertView.findViewById(R.id.tv_MIPay)).setText("医保：" + bill.MI);
		((TextView) convertView.findViewById(R.id.tv_TotalPay)).setText("合计：" + bill.TOTAL);
		return convertView;
	}
}
