/*
 * Runs a one-shot doctor keyword search with the same "11004" request code and shows the results
 * in a plain ListView. A search starts when the right button (or the editor listener) stores the
 * text in mKey, shows the loading dialog and calls requestData. handleMsg then replaces the whole
 * list with the reply. Error code "10023" shows the empty-result text instead of going through the
 * usual error handling.
 */
package com.telratra.module.discover;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telratra.R;
import com.telratra.adapter.DiscoverDoctorAdapter;
import com.telratra.base.BaseActivity;
import com.telratra.common.tools.ErrorCodeManager;
import com.telratra.common.tools.LogManager;
import com.telratra.common.tools.NetworkManager;
import com.telratra.common.tools.RequestManager;
import com.telratra.common.view.HeadToast;
import com.telratra.entity.Doctor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscoverDoctorSearchActivity extends BaseActivity implements OnClickListener {

	// 搜索结果为空提示
	private TextView mResultEmpty_tv;
	// 搜索关键字
	EditText mSearch_et;

	// 搜索结果列表
	private DiscoverDoctorAdapter doctorAdapter;
	private ListView doctorList_lv;
	private TextView doctorHint_tv;
	/**
	 * Adapter's backing list; it is cleared on every reply, so each search replaces the previous
	 * results rather than adding to them.
	 */
	List mDoctorData;
	String mKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_doctor_keyboard);

		viewInit();
	}

	@Override
	protected void handleMsg(Message msg) {
		JSONObject json = (JSONObject) msg.obj;
		dismissLoadingDialog();
		doctorHint_tv.setVisibility(View.GONE);
		// Cleared before parsing, so a failed or empty search leaves no stale rows from the last
		// search.
		mDoctorData.clear();

		try {
			// A null reply or any ReqResult other than "0" is handled as an error; the error code
			// is then read through getError.
			if (json == null || !json.getString("ReqResult").equals("0")) {
				ErrorCodeManager errorCodeManager = ErrorCodeManager.getInstance();
				// 10023: 没有搜索结果
				if (errorCodeManager.getError(json).ERRCODE.equals("10023")) {
					mResultEmpty_tv.setVisibility(View.VISIBLE);
				} else {
					errorCodeManager.handlError(this, json);
				}
			} else {
				List doctors = Doctor.getDoctor(json.getJSONArray("ListDoctor"));
				// Hides an empty-result notice left over from an earlier search that found
				// nothing.
				mResultEmpty_tv.setVisibility(View.GONE);
				mDoctorData.addAll(doctors);
			}
			doctorAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			LogManager.e("DiscoverDoctorSearchActivity", "处理服务器返回结果入口异常", e);
		}
	}

	/**
	 * 监听所有的button
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 搜索
		case R.id.base_doctor_right_btn: {
			// The key is captured at click time; requestData reads mKey and not the text box.
			mKey = mSearch_et.getText().toString();
			// The dialog is shown before requestData, which dismisses it itself on its two
			// early-exit branches.
			showLoadingDialog(this);
			requestData();
			break;
		}
		// 返回
		case R.id.base_doctor_left_btn: {
			this.finish();
			break;
		}
		}
	}

	/**
	 * 初始化页面控件
	 */
	private void viewInit() {
		Button left_btn = (Button) findViewById(R.id.base_doctor_left_btn);
		Button right_btn = (Button) findViewById(R.id.base_doctor_right_btn);
		mSearch_et = (EditText) findViewById(R.id.base_doctor_keyword_et);
		mSearch_et.setOnEditorActionListener(new DoctorSearchEditorListener(this));

		doctorList_lv = (ListView) findViewById(R.id.doctor_list_lv_keyboard);
		doctorHint_tv = (TextView) findViewById(R.id.doctor_no_content_hint);
		mResultEmpty_tv = (TextView) findViewById(R.id.base_doctor_keyboard_empty_tv);

		mDoctorData = new ArrayList();
		doctorAdapter = new DiscoverDoctorAdapter(mDoctorData, R.layout.hos_listview_item, this);

		left_btn.setOnClickListener(this);
		right_btn.setOnClickListener(this);
		doctorList_lv.setAdapter(doctorAdapter);

		// 选项点击时间
		doctorList_lv.setOnItemClickListener(new DoctorSearchItemClickListener(this));
	}

	/**
	 * 请求服务器数据
	 * 
	 */
	final void requestData() {
		if (!NetworkManager.isConnnected(getApplicationContext())) {
			HeadToast.showMsg(getApplicationContext(), "您的网络好像出了问题，请检查", Toast.LENGTH_SHORT);
			dismissLoadingDialog();
		} else if (mKey == null || mKey.equals("")) {
			HeadToast.showMsg(getApplicationContext(), "关键字不能为空", Toast.LENGTH_LONG);
			dismissLoadingDialog();
		} else {
			RequestManager requestManager = new RequestManager(mHandler);
			try {
				JSONObject json = new JSONObject();
				json.put("Condition", mKey);
				// Always asks for page 1 and keeps no page counter, unlike the paged doctor list.
				json.put("currentPage", 1);
				json.put("numPerPage", 0);

				requestManager.Request("11004", json);
			} catch (JSONException e) {
				LogManager.e("DiscoverDoctorSearchActivity", "向服务器请求数据异常", e);
			}
		}
	}

}
