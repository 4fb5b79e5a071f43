/*
 * Drug search screen. A keyword from the text box, or from one of three preset buttons, is sent
 * with request code "11010" at 20 rows per page into a pull-to-refresh list. On API 11 and up the
 * preset buttons are animated in by ValueAnimators whose listener classes receive this activity.
 * Every search click resets mCurrentPage to 1 and isFirst to true before requestData, so a new
 * search shows the loading dialog and uses the threaded request. After the first reply later
 * requests use RequestWithoutThread. handleMsg appends rows, clears them on a page-1 reply,
 * toggles the empty text and hides the presets.
 */
package com.telratra.module.discover;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telratra.R;
import com.telratra.adapter.DiscoverDraugAdapter;
import com.telratra.base.BaseActivity;
import com.telratra.common.Utils;
import com.telratra.common.tools.ErrorCodeManager;
import com.telratra.common.tools.LogManager;
import com.telratra.common.tools.NetworkManager;
import com.telratra.common.tools.RequestManager;
import com.telratra.common.view.AbHttpItem;
import com.telratra.common.view.AbPullToRefreshListView;
import com.telratra.common.view.HeadToast;
import com.telratra.entity.Draug;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现页面->点击医药图标->医药界面初始化
 * 
 * @class
 * @name DiscoverDraugActivity
 */
public class DiscoverDraugActivity extends BaseActivity implements OnClickListener {
	// 分页
	AbPullToRefreshListView mListView;
	/**
	 * Rows per request, sent as NumPerPage.
	 */
	private final int PAGE = 20;
	/**
	 * True until a reply is handled; it chooses between dialog plus Request and
	 * RequestWithoutThread in requestData.
	 */
	private boolean isFirst = true;

	// 当前页数
	int mCurrentPage = 1;

	// 热点按钮按钮一
	Button mHeadache_btn;
	// 热点按钮按钮二
	Button mInfluenza_btn;
	// 热点按钮按扭三
	Button mToothache_btn;

	private EditText mInput_et;
	private TextView mEmpty_tv;
	/**
	 * Search text set in onClick and reused for every page request of that search.
	 */
	private String mKey;

	ArrayList mData;
	private DiscoverDraugAdapter mAdapter;

	/**
	 * 关闭软键盘
	 * 
	 * @param v
	 */
	private void hideInputKeyBoard(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * 初始化热点
	 * 
	 */
	private void initHotInfo() {
		// 当系统的SDK大于等于3.0的时候
		if (Build.VERSION.SDK_INT >= 11) {
			// ValueAnimator needs API 11; below that no animation runs and the buttons keep their
			// layout positions.
			initHotspot();
		}
	}

	/**
	 * 热点
	 * 
	 */
	@TargetApi(13)
	private void initHotspot() {
		Point point = new Point();
		getWindowManager().getDefaultDisplay().getSize(point);
		int screenWidth = point.x;

		// Example for a 1080-pixel-wide screen: 1080/8.0 gives 135; 1080/2 is integer division,
		// giving 540 - 50 = 490; 1080 - 360.0 gives 720.
		int endValues1 = Math.round(screenWidth / 8.0f);
		int endValues2 = Math.round(screenWidth / 2 - 50f);
		int endValues3 = Math.round(screenWidth - screenWidth / 3f);

		// 热点按钮一动画参数
		ValueAnimator toothache = ValueAnimator.ofFloat(-200, endValues1);
		toothache.setDuration(1500);
		toothache.addUpdateListener(new ToothacheAnimationListener(this));

		// 热点按钮二动画参数
		ValueAnimator cold = ValueAnimator.ofFloat(-300, endValues2);
		cold.setDuration(1500);
		cold.addUpdateListener(new InfluenzaAnimationListener(this));

		// 热点按钮三动画参数
		ValueAnimator headache = ValueAnimator.ofFloat(screenWidth + 200, endValues3);
		headache.setDuration(1500);
		headache.addUpdateListener(new HeadacheAnimationListener(this));

		// All three are started together, so the buttons move at the same time.
		toothache.start();
		cold.start();
		headache.start();

	}

	private void pushToRefreshInit() {
		mListView = (AbPullToRefreshListView) findViewById(R.id.draug_listview);

		// 初始化下拉刷新和上拉翻页信息
		mData = new ArrayList();
		mAdapter = new DiscoverDraugAdapter(this, R.layout.base_draug_item, mData);
		mListView.setAdapter(mAdapter);

		// 选项点击时间
		mListView.setOnItemClickListener(new DraugItemClickListener(this));

		// 下拉刷新服务器请求参数设置
		AbHttpItem mRefreshs = new AbHttpItem();
		// 回调函数
		mRefreshs.callback = new DraugRefreshCallback(this);

		// 上拉翻页服务器请求参数设置
		AbHttpItem mScrolls = new AbHttpItem();
		mScrolls.callback = new DraugScrollCallback(this);

		// 下拉刷新是服务器请求参数
		mListView.setRefreshItem(mRefreshs);
		// 上拉翻页是服务器请求参数
		mListView.setScrollItem(mScrolls);
	}

	/**
	 * 请求服务器数据，每页20条数据
	 * 
	 */
	@TargetApi(9)
	final void requestData() {
		if (!NetworkManager.isConnnected(getApplicationContext())) {
			mHandler.post(new DraugNetworkErrorToast(this));
		} else if (mKey.isEmpty()) {
			HeadToast.showMsg(getApplicationContext(), "关键字不能为空", Toast.LENGTH_SHORT);
		} else {
			RequestManager requestManager = new RequestManager(mHandler);
			JSONObject json = new JSONObject();
			try {
				json.put("Condition", mKey);
				// Post-increment: sends the current page, then advances; handleMsg checks for 2 to
				// spot a page-1 reply.
				json.put("CurrentPage", mCurrentPage++);
				json.put("NumPerPage", PAGE);
			} catch (JSONException e) {
				LogManager.e("DiscoverDraugActivity", "向服务器请求数据异常", e);
			}

			// Only the first request of a search shows the dialog; refresh and scroll requests
			// made after a reply go through RequestWithoutThread.
			if (isFirst) {
				showLoadingDialog(DiscoverDraugActivity.this);
				requestManager.Request("11010", json);
			} else {
				requestManager.RequestWithoutThread("11010", json);
			}
		}
	}

	/**
	 * 初始化页面控件
	 */
	private void viewInit() {
		Button left_btn = (Button) findViewById(R.id.base_draug_left_btn);
		Button right_btn = (Button) findViewById(R.id.base_doctor_right_btn);
		mHeadache_btn = (Button) findViewById(R.id.draug_headache);
		mInfluenza_btn = (Button) findViewById(R.id.draug_influenza);
		mToothache_btn = (Button) findViewById(R.id.draug_toothache);
		mInput_et = (EditText) findViewById(R.id.base_draug_keyword_et);
		// Focus is moved to this view so the text box does not hold focus when the screen opens.
		View empty = findViewById(R.id.base_draug_keyboard_empty);
		empty.requestFocus();
		mEmpty_tv = (TextView) findViewById(R.id.base_draug_keyboard_empty_tv);

		right_btn.setOnClickListener(this);
		mHeadache_btn.setOnClickListener(this);
		mInfluenza_btn.setOnClickListener(this);
		mToothache_btn.setOnClickListener(this);
	}

	/**
	 * 继承父类的方法
	 */
	@Override
	protected void handleMsg(Message msg) {
		JSONObject json = (JSONObject) msg.obj;
		// Reply to page 1 of a search or refresh: old rows are dropped first.
		if (2 == mCurrentPage) {
			mData.clear();
		}

		dismissLoadingDialog();
		try {
			if (json == null || !json.getString("ReqResult").equals("0")) {
				// Undoes requestData's increment so the failed page is requested again next time.
				mCurrentPage--;
				ErrorCodeManager.getInstance().handlError(this, json);
			} else {
				List data = Draug.getDraug(json.getJSONArray("ListDrug"));
				mData.addAll(data);
			}
			// The empty text also shows when a failed first page leaves the list empty.
			int viewstate = mData.size() == 0 ? View.VISIBLE : View.GONE;
			mEmpty_tv.setVisibility(viewstate);
			mAdapter.notifyDataSetChanged();
			// From here on requests skip the dialog until onClick sets this back to true.
			isFirst = false;

			// Presets are hidden after any reply, success or failure, and nothing here shows them
			// again.
			mHeadache_btn.setVisibility(View.GONE);
			mToothache_btn.setVisibility(View.GONE);
			mInfluenza_btn.setVisibility(View.GONE);

		} catch (JSONException e) {
			LogManager.e("DiscoverDraugActivity", "处理服务器返回结果入口异常", e);
		}
	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden on every click, including back.
		hideInputKeyBoard(v);
		switch (v.getId()) {
		case R.id.base_doctor_right_btn:
			mKey = mInput_et.getText().toString();
			break;
		case R.id.draug_headache:
			mKey = mHeadache_btn.getText().toString();
			break;
		case R.id.draug_influenza:
			mKey = mInfluenza_btn.getText().toString();
			break;
		case R.id.draug_toothache:
			mKey = mToothache_btn.getText().toString();
			break;
		case R.id.base_draug_left_btn:
			finish();
			// Return, not break, so leaving the screen skips the search below.
			return;
		}

		// Puts a preset's text into the box so it shows the active key; the cursor moves to its
		// end.
		mInput_et.setText(mKey);
		mInput_et.setSelection(mKey.length());

		// A new search starts again at page 1 with the loading dialog.
		isFirst = true;
		mCurrentPage = 1;
		requestData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_draug);

		viewInit();

		// 初始化下拉刷新
		pushToRefreshInit();

		initHotInfo();
		Utils.goBack(this);
	}

	/**
	 * 退出页面时释放资源
	 */
	@Override
	protected void onDestroy() {
		// Interrupts the list's network thread before the activity is destroyed.
		mListView.interrrputNetThread(true);
		super.onDestroy();
	}
}
