package com.telratra.module.heath;

import android.os.Handler;
import android.os.Message;

import com.telratra.R;

import java.util.ArrayList;

class UploadHandler extends Handler {
	final UploadPhotoActivity activity;

	UploadHandler(UploadPhotoActivity activity) {
		this.activity =activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// what 2 means the hospital list failed to load, and MSG_INIT_AUTO_ADAPTER means the parsed
		// lists are ready.
		// Any other code is ignored. Runs on the thread whose Looper built this handler.
		switch (msg.what) {
		
		case 2: { // 获取医院列表失败
			activity.showToast(activity, R.string.ajax_get_yiban_hospital_list_failed_msg, true);
			break;
		}
		case UploadPhotoActivity.MSG_INIT_AUTO_ADAPTER: { // 刷新医院和科室列表
			activity.mHospitalAdapter.addHanziSpellList(activity.mParseHospitalList);
			activity.mDepartmenetAdapter.addHanziSpellList(activity.mParseDepartmentList);
			// The adapters receive copies of mHospitals and mDepartments, not the activity's own
			// lists.
			activity.mHospitalAdapter.addAll(new ArrayList<String>(activity.mHospitals));
			activity.mDepartmenetAdapter.addAll(new ArrayList<String>(activity.mDepartments));
			break;
		}
		default:
			break;
		}
	}
	
}
