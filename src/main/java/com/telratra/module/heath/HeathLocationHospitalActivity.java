/*
 * Hospital picker. It pages hospital search results into a pull-to-refresh list and shows the
 * hospital derived from the device location. All searches go through one lazily created
 * CloudSearchManager, and results return in onGetSearchResult, which handles nearby and keyword
 * search differently. The flag field gates requests: requestData sends only while it is true, and
 * the result callback sets it true again. mCurrentPage counts pages sent. When a keyword result
 * arrives with the count at 1, it replaces the list instead of appending to it. Location updates
 * arrive through ObserversManager and trigger a nearby search, whose first hit is written to the
 * Location singleton.
 */
package com.telratra.module.heath;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.telratra.R;
import com.telratra.base.BaseActivity;
import com.telratra.common.tools.CloudSearchManager;
import com.telratra.common.tools.CloudSearchManager.CloudSearchListener;
import com.telratra.common.tools.LocationManager;
import com.telratra.common.tools.LocationManager.OnLocationListener;
import com.telratra.common.tools.NetworkManager;
import com.telratra.common.tools.ObserversManager;
import com.telratra.common.view.AbHttpItem;
import com.telratra.common.view.AbPullToRefreshListView;
import com.telratra.entity.Hospital;
import com.telratra.entity.Location;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 健康档案应用中选择医院相关页面
 * 
 * 
 */
public class HeathLocationHospitalActivity extends BaseActivity implements View.OnClickListener, CloudSearchListener,
		OnLocationListener {
	Button mRelocated_btn;
	AbPullToRefreshListView mPullToRefreshListView;
	TextView mLocatedHospital_tv;
	private EditText mKeyWork_et;

	/**
	 * Index of the next page to request. It is reset to 0 for each new keyword search.
	 */
	int mCurrentPage = 0;
	/**
	 * Backing list of row maps for the adapter. The same instance is mutated in place so
	 * notifyDataSetChanged sees every change.
	 */
	ArrayList mDefaultData = new ArrayList();

	private CloudSearchManager cloudSearchManager;

	String mKey;

	private SimpleAdapter mDefaultAdapter;

	private boolean flag = true;
	private Handler handler = new Handler();

	/**
	 * Nulling the field after destroy means a later search would create a fresh manager.
	 */
	private void destroyCloudSearchManager() {
		if (cloudSearchManager != null) {
			cloudSearchManager.destroy();
			cloudSearchManager = null;
		}
	}

	private void initLocation(String title, String code) {

		Location location = Location.getInstance();
		// Writes the result into the shared Location singleton, so other screens reading it see
		// this hospital. A null title still stores the code.
		location.hospitalCode = code;
		location.hospitalName = title;

		// 修改按钮状态
		mRelocated_btn.setText("重新定位");
		mRelocated_btn.setEnabled(true);

		if (title == null) {
			mLocatedHospital_tv.setText("定位失败");
		} else {
			mLocatedHospital_tv.setText(title);
		}
	}

	private void localSearch(String ctcode, String display, int pageIndex, String key) {
		if (cloudSearchManager == null) {
			cloudSearchManager = new CloudSearchManager(this, new Hospital());
		}
		// requestData always passes "全国", "hospital" and the keyword here.
		cloudSearchManager.localSearch(ctcode, display, pageIndex, key);
	}

	private void nearBySearch(double latitude, double longitude, String typename, int distance) {

		if (cloudSearchManager == null) {
			cloudSearchManager = new CloudSearchManager(this, new Hospital());
		}
		// onReceiveLocation passes "hospital" and a distance of 0.
		cloudSearchManager.nearbySearch(latitude, longitude, typename, distance);

	}

	private void pushToRefreshInit() {
		// Rows show the "title" and "district" keys. "code" is stored in each map but not
		// displayed.
		mDefaultAdapter = new SimpleAdapter(this, mDefaultData, R.layout.health_acticity_select_hospital_content,
				new String[] { "title", "district" }, new int[] { R.id.select_hospital_content_hos_name_tv,
						R.id.select_hospital_content_district_tv });

		mPullToRefreshListView.setAdapter(mDefaultAdapter);

		// 设置listveiw 的监听器
		mPullToRefreshListView.setOnItemClickListener(new HospitalItemClickListener(this));

		// 设置下拉刷新相关选项
		AbHttpItem refreshItem = new AbHttpItem();
		refreshItem.callback = new HospitalRefreshCallback(this);

		// 设置上拉加载更多相关选项
		AbHttpItem scrollItem = new AbHttpItem();

		scrollItem.callback = new HospitalLoadMoreCallback(this);

		mPullToRefreshListView.setRefreshItem(refreshItem);
		mPullToRefreshListView.setScrollItem(scrollItem);

	}

	private void registerOnLocationListener() {
		ObserversManager.getInstance().registerOnLocationListener(this);

	}

	private void relocated() {
		// 通知LocationSDK获取位置
		LocationManager.getInstance().requestLocation();

	}

	/**
	 * 网络分页请求
	 */
	final boolean requestData(String key) {
		boolean isRequest = false;
		// While a request is in flight this returns false without sending, so callers skip the
		// loading dialog.
		if (flag) {
			if (!NetworkManager.isConnnected(getApplicationContext())) {

				// 如果网络不可用，给出提示信息。
				handler.post(new NetworkErrorRunnable(this));
			} else {
				// Passes the page before incrementing: the first search asks for page 0 and leaves
				// mCurrentPage at 1.
				// Cleared before the search is sent: a load-more calls this on a background thread,
				// and the result, which sets it again on the main thread, may come back first.
				flag = false;
				localSearch("全国", "hospital", mCurrentPage++, key);

				isRequest = true;

			}
		}
		return isRequest;
	}

	private void stopLocationSDK() {
		LocationManager.getInstance().stop();

	}

	private void unregisterOnLocationListener() {
		ObserversManager.getInstance().unRegisterOnLocationListener(this);

	}

	private void viewInit() {
		Button mReturn_btn;
		Button mSearch_btn;

		mReturn_btn = (Button) findViewById(R.id.select_hospital_return_btn);
		mSearch_btn = (Button) findViewById(R.id.relocated_activity_hospital_search_btn);

		mRelocated_btn = (Button) findViewById(R.id.relocated_activity_hospital_relocated_btn);
		mPullToRefreshListView = (AbPullToRefreshListView) findViewById(R.id.select_hospital_mPullRefreshListView);

		mKeyWork_et = (EditText) findViewById(R.id.relocated_activity_hospital_search_et);
		mLocatedHospital_tv = (TextView) findViewById(R.id.hospital_name_tv);

		mReturn_btn.setOnClickListener(this);
		mSearch_btn.setOnClickListener(this);
		mRelocated_btn.setOnClickListener(this);

		String title = Location.getInstance().hospitalName;

		if (title != null) {
			mLocatedHospital_tv.setText(title);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_hospital_return_btn:
			finish();
			break;
		case R.id.relocated_activity_hospital_search_btn:
			// Resetting to 0 makes the result arrive with mCurrentPage at 1, which clears the old
			// rows.
			mCurrentPage = 0;
			mKey = mKeyWork_et.getText().toString();

			if (requestData(mKey)) {
				// The loading dialog appears only if a request was actually sent.
				showLoadingDialog(this);
			}
			/** 处理向在现实对话框阶段发出的请求 */
			requestData(mKey);
			break;
		case R.id.relocated_activity_hospital_relocated_btn:
			// The button stays disabled until initLocation runs. A nearby-search result with an
			// empty list leaves it disabled.
			mRelocated_btn.setText("定位中...");
			mRelocated_btn.setEnabled(false);
			relocated();
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_activity_relocated);
		viewInit();
		pushToRefreshInit();

		registerOnLocationListener();

		if (NetworkManager.isConnnected(getApplicationContext())) {
			// The dialog is skipped when offline; requestData then posts the network error
			// instead.
			showLoadingDialog(this);
		}
		// The initial search uses an empty keyword.
		requestData("");
	}

	@Override
	protected void onDestroy() {

		unregisterOnLocationListener();
		stopLocationSDK();
		destroyCloudSearchManager();

		// 中断下拉刷新相关的网络线程
		mPullToRefreshListView.interrrputNetThread(true);
		super.onDestroy();
	}

	/**
	 * 网络请求回调监听.实现CloudSearchListener接口
	 */

	@Override
	public void onGetSearchResult(List list, int type) {

		dismissLoadingDialog();
		// Reopens the request gate for both result types.
		flag = true;

		switch (type) {
		// The first hospital in a nearby-search result becomes the located hospital.
		case CloudSearchManager.TYPE_NEAR_SEARCH:
			if (list.size() != 0) {
				Hospital h = (Hospital) list.get(0);
				initLocation(h.TITLE, h.CODE);
			}
			break;
		case CloudSearchManager.TYPE_LOCAL_SEARCH: {

			mPullToRefreshListView.onRefreshComplete();
			// Passes 0 for an empty page and 1 otherwise.
			mPullToRefreshListView.onScrollComplete(list.isEmpty() ? 0 : 1);
			// 如果是第一页
			if (1 == mCurrentPage) {
				// Trace: a search sends page 0 and leaves the count at 1, so this clears the list.
				// Load-more then sends page 1 and leaves the count at 2, so results are appended.
				mDefaultData.clear();
			}

			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				Hospital h = (Hospital) iterator.next();
				Map map = new HashMap();
				map.put("title", h.TITLE);
				map.put("district", h.DISTRICT);
				map.put("code", h.CODE);
				mDefaultData.add(map);
			}

			// 给listView 交换信息
			mDefaultAdapter.notifyDataSetChanged();

			break;
		}

		}
	}

	@Override
	public void onReceiveLocation() {
		Location location = Location.getInstance();
		// Called on each location update; each call starts a fresh nearby search from the
		// singleton's coordinates.
		nearBySearch(location.latitude, location.longitude, "hospital", 0);
		// 开始定位五秒钟之后重新获取位置信息;
		new Handler().postDelayed(new LocationUpdateRunnable(this), 5000);
	}
}
