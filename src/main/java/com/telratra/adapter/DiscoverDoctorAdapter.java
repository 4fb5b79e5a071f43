/*
 * Binds each Doctor of the caller's list to a row of the given layout, showing name, title,
 * hospital, department and area. A newly inflated row gets a DoctorHolder of its five TextViews in
 * its tag, so a recycled row is rebound without looking its views up again.
 */
package com.telratra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telratra.R;
import com.telratra.entity.Doctor;

import java.util.List;

/**
 * 医生列表适配器：每行显示医生的姓名、职称、医院、科室和地区。
 */
public class DiscoverDoctorAdapter extends BaseAdapter {

	/** The caller's list, shown as it is; the caller notifies after changing it. */
	private List<Doctor> mDoctors;
	private int mLayout;
	private LayoutInflater mInflater;

	public DiscoverDoctorAdapter(List<Doctor> doctors, int layout, Context context) {
		mDoctors = doctors;
		mLayout = layout;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Reads the caller's list on each call, so changes show after notifyDataSetChanged.
		return mDoctors.size();
	}

	@Override
	public Object getItem(int position) {
		return mDoctors.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions in the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DoctorHolder holder;
		if (convertView == null) {
			// Inflated with the parent so the layout's params apply, but not attached; the list
			// adds it.
			convertView = mInflater.inflate(mLayout, parent, false);
			holder = new DoctorHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
			holder.titleView = (TextView) convertView.findViewById(R.id.positional_title_tv);
			holder.hospitalView = (TextView) convertView.findViewById(R.id.hospital_tv);
			holder.departmentView = (TextView) convertView.findViewById(R.id.department_tv);
			holder.areaView = (TextView) convertView.findViewById(R.id.area_tv);
			// The tag carries the holder for later reuse of this row.
			convertView.setTag(holder);
		} else {
			// A convertView must come from this adapter's layout, since its tag is cast to
			// DoctorHolder.
			holder = (DoctorHolder) convertView.getTag();
		}
		Doctor doctor = mDoctors.get(position);
		holder.nameView.setText(doctor.NAME);
		holder.titleView.setText(doctor.TITLE);
		holder.hospitalView.setText(doctor.HOSPITAL);
		holder.departmentView.setText(doctor.DEPARTMENT);
		holder.areaView.setText(doctor.AREA);
		return convertView;
	}

	/**
	 * Views of one row, found once when the row is inflated.
	 */
	private static final class DoctorHolder {
		TextView nameView;
		TextView titleView;
		TextView hospitalView;
		TextView departmentView;
		TextView areaView;
	}
}
