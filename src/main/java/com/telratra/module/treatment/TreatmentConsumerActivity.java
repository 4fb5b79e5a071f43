/*
 * Lists the logged-in user's treatment payment records, lets the user narrow them by hospital and
 * name, and opens a record's detail page on tap. requestData posts request 12010 through a
 * RequestManager bound to mHandler, sending the user's credentials and a date range. The reply is
 * read in handleMsg, which fills mSource, adds new hospital and name choices and calls
 * refreshData. refreshData copies the bills matching mHospitalKey and mNameKey into mConsumerData,
 * the list the row adapter shows. onCreate must run viewInit before adapterInit and
 * spinerListenerInit, because those two use the views it finds.
 */
package com.telratra.module.treatment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telratra.R;
import com.telratra.adapter.TreatmentConsumerAdapter;
import com.telratra.base.BaseActivity;
import com.telratra.common.tools.ErrorCodeManager;
import com.telratra.common.tools.NetworkManager;
import com.telratra.common.tools.RequestManager;
import com.telratra.common.view.HeadToast;
import com.telratra.common.view.Spinner.CustomerSpinner;
import com.telratra.entity.Bill;
import com.telratra.entity.User;
import com.telratra.module.discover.WebViewActivity;
import com.telratra.service.UserService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TreatmentConsumerActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView mEmpty_tv;
	private ListView mConsume_lv;

	private TreatmentConsumerAdapter mConsumerAdapter;

	private ArrayAdapter mHospitalAdapter;
	private ArrayAdapter mNameAdapter;
	private ArrayAdapter mDateAdapter;

	CustomerSpinner mHospital_sp;
	CustomerSpinner mName_sp;
	CustomerSpinner mDate_sp;

	/**
	 * These lists back both the ArrayAdapters and the CustomerSpinners; index 0 of each holds the
	 * "all" entry that dataInit adds.
	 */
	private ArrayList mHospitalItems = new ArrayList();
	private ArrayList mNameItems = new ArrayList();
	private ArrayList mDateItems = new ArrayList();
	/**
	 * mSource keeps every bill from the last successful reply; mConsumerData is the filtered
	 * subset that the list adapter and onItemClick index into.
	 */
	private List mConsumerData = new ArrayList();
	private List mSource = new ArrayList();

	/**
	 * The keys are compared with Bill.NAME and Bill.HOSPITAL; the starting values equal the "all"
	 * entries, so every bill shows until a selection changes them.
	 */
	String mNameKey = "所有姓名";
	String mHospitalKey = "所有医院";

	private User mUser;

	private void adapterInit() {
		// The adapter keeps mConsumerData itself, so refreshData and handleMsg only change that
		// list and call notifyDataSetChanged.
		mConsumerAdapter = new TreatmentConsumerAdapter(this, mConsumerData);
		mConsume_lv.setAdapter(mConsumerAdapter);

		mDateAdapter = new ArrayAdapter<String>(TreatmentConsumerActivity.this,
				R.layout.custom_spinner_list, mDateItems);
		mDate_sp.setAdapter(mDateAdapter);

		mHospitalAdapter = new ArrayAdapter<String>(
				TreatmentConsumerActivity.this, R.layout.custom_spinner_list,
				mHospitalItems);
		mHospital_sp.setAdapter(mHospitalAdapter);

		mNameAdapter = new ArrayAdapter<String>(TreatmentConsumerActivity.this,
				R.layout.custom_spinner_list, mNameItems);
		mName_sp.setAdapter(mNameAdapter);

	}

	/**
	 * Formats in the device's default time zone; for example 0 gives 1970-01-01 under UTC.
	 */
	final String getTime(long timeMillis) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date(timeMillis);
		return sdf.format(date);

	}

	final void refreshData() {
		mConsumerData.clear();
		// Branches are tried in order and joined by else, so each bill is added at most once.
		// Example: the hospital key is the all-hospitals text and the name key is "A". A bill
		// named "A" matches the first branch, while a bill named "B" from a named hospital fails
		// all four and is dropped.
		for (Bill bill : (List<Bill>) mSource) {
			// 选择所有医院和具体的姓名
			if (mHospitalKey.equals("所有医院")
					&& bill.NAME.equals(mNameKey)) {
				mConsumerData.add(bill);
			//选择所有姓名的时候，医院不为所有医院的项进行添加
			} else if (mNameKey.endsWith("所有姓名")
					&& bill.HOSPITAL.equals(mHospitalKey)) {
				mConsumerData.add(bill);
			// 选择了具体的姓名和医院的情况下
			} else if (bill.HOSPITAL.equals(mHospitalKey)
					&& bill.NAME.equals(mNameKey)) {
				mConsumerData.add(bill);
				// 医院、姓名均为所有
			} else if (mHospitalKey.equals("所有医院")
					&& mNameKey.endsWith("所有姓名")) {

				mConsumerData.add(bill);
			}

		}

		mConsumerAdapter.notifyDataSetChanged();

	}

	final void requestData(String start, String end) {
		// 网络不可用的情况
		if (!NetworkManager.isConnnected(getApplicationContext())) {
			HeadToast.showMsg(getApplicationContext(), "您的网络好像出了问题，请检查", Toast.LENGTH_SHORT);
		} else {

			try {
				// The dialog opens before the request; handleMsg dismisses it when the reply
				// arrives.
				this.showLoadingDialog(TreatmentConsumerActivity.this);
				JSONObject jobject = new JSONObject();
				// The credentials come from mUser, which viewInit loads, so this must run after
				// onCreate.
				jobject.put("UserFlag", mUser.getFlag());
				jobject.put("UserPwd", mUser.getPassword());
				jobject.put("HospitalCode", "");
				jobject.put("RelativesID", "");
				jobject.put("BeginDate", start);
				jobject.put("EndDate", end);
				jobject.put("GetType", 0);

				// RequestManager is given mHandler to report back on.
				new RequestManager(mHandler).Request("12010", jobject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	private void spinerListenerInit() {
		mHospital_sp
				.setOnItemSelectedListener(new HospitalSelectListener(this));
		mName_sp.setOnItemSelectedListener(new NameSelectListener(this));
		mDate_sp.setOnItemSelectedListener(new DateSelectListener(this));
	}

	private void viewInit() {
		Button back_btn = (Button) this.findViewById(R.id.back_btn);
		mHospital_sp = (CustomerSpinner) this
				.findViewById(R.id.treatment_cost_search_spinner_hospital);
		mName_sp = (CustomerSpinner) this
				.findViewById(R.id.treatment_cost_search_spinner_name);
		mDate_sp = (CustomerSpinner) this
				.findViewById(R.id.treatment_cost_search_date);
		mConsume_lv = (ListView) this
				.findViewById(R.id.treatment_consume_detail_listview);
		mEmpty_tv = (TextView) this.findViewById(R.id.text_empty);

		back_btn.setOnClickListener(this);

		mHospital_sp.setTitle("消费明细");
		mName_sp.setTitle("消费明细");
		mDate_sp.setTitle("消费明细");

		// Read here so that requestData can send the user's flag and password.
		mUser = UserService.getLoginUserInfo(this);

		mHospital_sp.setList(mHospitalItems);
		mName_sp.setList(mNameItems);
		mDate_sp.setList(mDateItems);

		mConsume_lv.setOnItemClickListener(this);

	}

	public void dataInit() {

		// The order fixes the spinner positions: index 0 is all months, then six, three and one
		// month.
		mDateItems.add("所有月份");
		mDateItems.add("最近六个月");
		mDateItems.add("最近三个月");
		mDateItems.add("最近一个月");

		mHospitalItems.add("所有医院");
		mNameItems.add("所有姓名");
	}

	@Override
	protected void handleMsg(Message msg) {

		// Both lists are cleared before parsing, so an error reply leaves the list empty rather
		// than showing old bills.
		this.dismissLoadingDialog();

		JSONObject body = (JSONObject) msg.obj;
		mConsumerData.clear();
		mSource.clear();

		try {
			if (body != null && body.getString("ReqResult").equals("0")) {

				// All bills are kept in mSource, and refreshData filters them into mConsumerData
				// with the current keys.
				List<Bill> bills = Bill.getBill(body
						.getJSONArray("ListPaymentDetail"));
				mEmpty_tv.setVisibility(View.GONE);
				mSource.addAll(bills);
				refreshData();

				// New non-blank names and hospitals are appended once each; these lists are never
				// cleared, so choices from earlier replies stay.
				for (Bill b : bills) {
					if (!mNameItems.contains(b.NAME) && !b.NAME.equals("")) {
						mNameItems.add(b.NAME);
					}

					if (!mHospitalItems.contains(b.HOSPITAL)
							&& !b.HOSPITAL.equals("")) {
						mHospitalItems.add(b.HOSPITAL);
					}
				}

			} else {
				ErrorCodeManager manager = ErrorCodeManager.getInstance();
				// Error code 10023 only shows the empty-state text; any other error goes to
				// ErrorCodeManager.handlError with this activity.
				if (manager.getError(body).ERRCODE.equals("10023")) {
					mEmpty_tv.setVisibility(View.VISIBLE);
				} else {
					manager.handlError(TreatmentConsumerActivity.this, body);
				}
			}

			mConsumerAdapter.notifyDataSetChanged();

		} catch (JSONException e) {
			// 数据解析异常
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_treatment_cost);
		this.viewInit();
		this.dataInit();
		this.adapterInit();
		this.spinerListenerInit();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes mConsumerData, the filtered list the adapter shows, so the tapped row
		// and the opened bill agree.
		Bill bill = (Bill) mConsumerData.get(position);

		Intent intent = new Intent();
		// WebViewActivity receives the bill's URL plus the back-label and title texts.
		intent.putExtra("detailUrl", bill.URL);
		intent.putExtra("back", "消费明细");
		intent.putExtra("title", "消费详情");
		// 添加转到的activity
		intent.setClass(getApplicationContext(), WebViewActivity.class);
		// 转向
		startActivity(intent);
	}
}
