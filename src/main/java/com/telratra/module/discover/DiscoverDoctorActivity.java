/*
 * Shows a paged list of doctors fetched with request code "11004" in a pull-to-refresh list.
 * onCreate wires the buttons, builds the list and adapter, then sends the first request.
 * requestData sends the current page number and then advances mCurrentPage. handleMsg appends each
 * reply to the shared mDoctorData list, clearing it first when the reply is for page 1. A failed
 * reply steps the counter back so the same page is asked for again.
 */
package com.telratra.module.discover;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.telratra.R;
import com.telratra.adapter.DiscoverDoctorAdapter;
import com.telratra.base.BaseActivity;
import com.telratra.common.tools.ErrorCodeManager;
import com.telratra.common.tools.LogManager;
import com.telratra.common.tools.NetworkManager;
import com.telratra.common.tools.RequestManager;
import com.telratra.common.view.AbHttpItem;
import com.telratra.common.view.AbPullToRefreshListView;
import com.telratra.entity.Doctor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医生发现页面
 * 
 * @class
 * @name DiscoverDoctorActivity
 */
public class DiscoverDoctorActivity extends BaseActivity implements OnClickListener {

	// 下拉刷新
	AbPullToRefreshListView mPullToRefreshListView;
	/**
	 * Backing list handed to the adapter; handleMsg changes it in place, so it must not be
	 * replaced once the adapter exists.
	 */
	List mDoctorData;
	private DiscoverDoctorAdapter doctorAdapter;

	/**
	 * Next page to request; because requestData post-increments it, it reads 2 right after page 1
	 * has been requested.
	 */
	int mCurrentPage = 1;
	//some key word to bearch the doctor 
	private String mCondition = "";
	//each bearch have items .
	private final int mPages = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_doctor);

		viewInit();
		// 初始化搜索结果
		pushToRefreshInit();
		requestData(true);
		if (NetworkManager.isConnnected(getApplicationContext())) {
			showLoadingDialog(DiscoverDoctorActivity.this);
		}
	}


	/**
	 * 继承父类的方法
	 */
	@Override
	protected void handleMsg(Message msg) {
		JSONObject json = (JSONObject) msg.obj;
		// A value of 2 means the reply is for page 1 (first load or refresh), so old rows are
		// dropped before appending. Example: the first request sends page 1 and leaves the counter
		// at 2, so its reply clears the list.
		if (2 == mCurrentPage) {
			mDoctorData.clear();
		}

		dismissLoadingDialog();
		try {
			// A null reply or a ReqResult other than "0" counts as failure; decrementing undoes
			// the increment from requestData, so the next request repeats the page.
			if (json == null || !json.getString("ReqResult").equals("0")) {
				mCurrentPage--;
				ErrorCodeManager.getInstance().handlError(this, json);
			} else {
				List doctors = Doctor.getDoctor(json.getJSONArray("ListDoctor"));
				mDoctorData.addAll(doctors);
			}
			// Called on failure too, so a list cleared above is redrawn empty.
			doctorAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			LogManager.e("DiscoverDoctorActivity", "处理服务器返回结果入口异常", e);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_doctor_left_btn: {
			this.finish();
			break;
		}
		case R.id.base_doctor_right_btn: {
			Intent intent = new Intent(DiscoverDoctorActivity.this, DiscoverDoctorSearchActivity.class);
			// Opens the search screen with the boolean extra "filter" set to false.
			intent.putExtra("filter", false);
			startActivity(intent);
			break;
		}
		}
	}

	/**
	 * 初始化页面基本控件
	 */
	private void viewInit() {
		Button left_btn = (Button) findViewById(R.id.base_doctor_left_btn);
		Button right_btn = (Button) findViewById(R.id.base_doctor_right_btn);
		left_btn.setOnClickListener(this);
		right_btn.setOnClickListener(this);
	}

	/**
	 * 初始化下拉刷新
	 */
	private void pushToRefreshInit() {
		mPullToRefreshListView = (AbPullToRefreshListView) findViewById(R.id.doctor_list_lv);

		/** 设置数据 **/
		mDoctorData = new ArrayList();
		doctorAdapter = new DiscoverDoctorAdapter(mDoctorData, R.layout.hos_listview_item, this);
		mPullToRefreshListView.setAdapter(doctorAdapter);
		/** END **/

		// 选项点击时间
		mPullToRefreshListView.setOnItemClickListener(new DoctorItemClickListener(this));

		/** 下拉刷新设置 **/
		// 下拉刷新服务器请求参数设置
		AbHttpItem mRefreshs = new AbHttpItem();
		// 回调函数
		mRefreshs.callback = new DoctorListCallback(this);

		// 上拉翻页服务器请求参数设置
		AbHttpItem mScrolls = new AbHttpItem();
		mScrolls.callback = new DoctorScrollCallback(this);

		// 下拉刷新是服务器请求参数
		mPullToRefreshListView.setRefreshItem(mRefreshs);

		// 上拉翻页是服务器请求参数
		mPullToRefreshListView.setScrollItem(mScrolls);
	}

	/**
	 * 请求服务器数据，每页10条数据
	 * 
	 * @param showLooip 是否显示加载框并在线程中请求
	 * 
	 */
	final void requestData(boolean showLooip) {
		// With no network a toast is posted through the handler; the page counter is left
		// unchanged and no dialog is shown.
		if (!NetworkManager.isConnnected(getApplicationContext())) {
			mHandler.post(new DoctorNetworkErrorToast(this));
		} else {
			try {
				JSONObject json = new JSONObject();

				json.put("Condition", mCondition);
				// Sends the current page and then advances the counter; handleMsg relies on this
				// order to tell page 1 apart.
				json.put("currentPage", mCurrentPage++);
				json.put("numPerPage", mPages);

				// True shows the dialog and uses Request; false skips the dialog and uses
				// RequestWithoutThread instead.
				if (showLooip) {
					showLoadingDialog(DiscoverDoctorActivity.this);
					new RequestManager(mHandler).Request("11004", json);
				} else {
					new RequestManager(mHandler).RequestWithoutThread("11004", json);
				}
			} catch (JSONException e) {
				LogManager.e("DiscoverDoctorActivity", "向服务器请求数据异常", e);
			}
		}
	}

	/**
	 * 退出页面时释放资源
	 */
	@Override
	protected void onDestroy() {
		// Interrupts the list's network thread before the activity is torn down.
		mPullToRefreshListView.interrrputNetThread(true);
		super.onDestroy();
	}
}
