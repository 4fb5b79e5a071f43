/*
 * Opens a doctor's detail page in WebViewActivity when a row of the doctor list is tapped. It
 * passes the page address, the back-button text and the title.
 */
package com.telratra.module.discover;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.telratra.R;
import com.telratra.entity.Doctor;

/*
 * 医生列表点击
 */
final class DoctorItemClickListener implements AdapterView.OnItemClickListener {
 final DiscoverDoctorActivity activity;
 DoctorItemClickListener(DiscoverDoctorActivity doctor){
   activity = doctor;
 }
 @Override
 public void onItemClick(AdapterView<?> parent, View view, int position,  long id) {
   // Row positions are offset by one from mDoctorData, so row 1 maps to index 0.
   String doctotDetailUrl = ((Doctor)activity.mDoctorData.get(position-1)).URL;
   Intent intent = new Intent(activity,WebViewActivity.class);
   intent.putExtra("detailUrl", doctotDetailUrl);
   intent.putExtra("back", activity.getString(R.string.discover_doctor_back));
   intent.putExtra("title", activity.getString(R.string.discover_department_doctor));
   intent.putExtra("filter", false);
   activity.startActivity(intent);
 }
}
