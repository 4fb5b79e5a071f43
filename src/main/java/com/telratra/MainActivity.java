/*
 * Main tabbed screen: four pages (health, treatment, discover, user) in a CustomViewPager plus a
 * sliding hospital menu. onCreate builds the pages and tab listeners, selects page 0, asks for a
 * location and wires the hospital list. Once per process it also sends version-check request
 * 17001, whose reply goes to handler. A location fix starts a nearby cloud search when no hospital
 * name is set yet. Search results either fill Location's hospital (type 1) or the menu's hospital
 * list (type 2), and then the search manager is destroyed. Back must be pressed twice within 2 s
 * to exit.
 */
package com.telratra;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telratra.base.BaseFragmentActivity;
import com.telratra.common.AppConfig;
import com.telratra.common.StaticGlobalVariable;
import com.telratra.common.Utils;
import com.telratra.common.tools.CloudSearchManager;
import com.telratra.common.tools.CloudSearchManager.CloudSearchListener;
import com.telratra.common.tools.DownloadUpdateService;
import com.telratra.common.tools.DownloadUpdateService.DownloadBinder;
import com.telratra.common.tools.LocationManager;
import com.telratra.common.tools.LocationManager.OnLocationListener;
import com.telratra.common.tools.LogManager;
import com.telratra.common.tools.NetworkManager;
import com.telratra.common.tools.ObserversManager;
import com.telratra.common.tools.RequestManager;
import com.telratra.common.view.AlertDialog;
import com.telratra.common.view.CustomDialog;
import com.telratra.module.heath.gallery.activity.CustomViewPager;
import com.telratra.common.view.HeadToast;
import com.telratra.common.view.LoadingDialog;
import com.telratra.entity.Hospital;
import com.telratra.entity.Location;
import com.telratra.entity.User;
import com.telratra.module.discover.DiscoverFragment;
import com.telratra.module.heath.HealthFragment;
import com.telratra.module.treatment.TreatmentFragment;
import com.telratra.module.treatment.TreatmentFragment.MenuSwitchible;
import com.telratra.module.treatment.TreatmentSlidingMenuFragment;
import com.telratra.module.treatment.TreatmentSlidingMenuFragment.VisibilitySwitch;
import com.telratra.module.user.UserFragment;
import com.telratra.module.welcome.WelcomeActivity;
import com.telratra.service.UserService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseFragmentActivity implements
		View.OnClickListener, CloudSearchManager.CloudSearchListener,
		LocationManager.OnLocationListener, TreatmentFragment.MenuSwitchible {
	private static final String TAG = "MainActivity";

	// Fragment的切换和UI的更新
	public static boolean isHasNewInfo = false;
	public static int MY_INFO_COUNT = 0;
	/**
	 * Pager adapter built in initView over the four fragments.
	 */
	private FragmentPagerAdapter mAdapter;
	// 对应的Fragment的数组
	List<Fragment> mFragments;

	// 4个Tab对于的LinearLayout
	private LinearLayout mHeath_tab;
	private LinearLayout mTreatment_tab;
	private LinearLayout mDiscover_tab;
	private LinearLayout mUser_tab;

	// 对应的Text
	private TextView mHeath_tv;
	private TextView mTreatment_tv;
	private TextView mDiscover_tv;
	private TextView mUser_tv;

	// 对应的ImageButton
	private ImageButton mHeath_ib;
	private ImageButton mTreatment_ib;
	private ImageButton mDiscover_ib;
	private ImageButton mUser_ib;

	// 标记是否需要检查更新(true:检查更新,false:无需检查更新)
	private static boolean isNeedCheckVersion = true;

	static DownloadUpdateService.DownloadBinder binder;// 下载服务binder
	CustomDialog updateCd;
	CustomViewPager mViewPager;
	ProgressDialog pd = null;
	int apkFileSize = 0;

	static AlertDialog sAlert;

	/**
	 * Receives the replies of both requests sent from here, 17001 (version check) and 11001
	 * (re-login in onNewIntent).
	 */
	Handler handler = new UpdateCheckHandler(this);

	// 定位相关
	private TextView mLocation_tv;// 定位信息
	private LoadingDialog mLoadingDialog;
	private CloudSearchManager cloudSearchManager;
	private ListView mHospital_lv;
	private SimpleAdapter mHospitalAdapter;
	/**
	 * Rows for the hospital list, each a map with hospitalName, hospitalIcon and hospitalCode; the
	 * adapter shows only the first two.
	 */
	List<HashMap> mHospitalData;
	ImageView mUser_iv;
	private TextView mHospitalNumber_tv;// 医院数量
	/**
	 * Sliding hospital menu; tab clicks close it and set its isSlide flag.
	 */
	TreatmentSlidingMenuFragment mMenu;
	/**
	 * Time in ms of the last handled back press; it starts at 0, so the first press always shows
	 * the exit toast.
	 */
	private long backTime;

	/**
	 * 检查版本更新(启动Handler)
	 */
	private void checkUpdateOnStart() {
		// Without a network only a toast is shown, and since isNeedCheckVersion is already false,
		// no later check runs in this process.
		if (!NetworkManager.isConnnected(this)) {
			HeadToast.showMsg(this, "您的网络好像出了问题，请检查", Toast.LENGTH_SHORT);
		} else {
			JSONObject json = new JSONObject();
			try {
				json.put("Name", "yiban");
				json.put("Version", Utils.getCurrentVersion(this));
				json.put("MobileType", "1");

				// The reply is delivered to handler, which decides what to do with the version
				// result.
				RequestManager rm = new RequestManager(handler);
				rm.Request("17001", json);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void destroyCloudSearchManager() {
		if (cloudSearchManager != null) {
			cloudSearchManager.destroy();
			// Nulling the field makes localSearch and nearBySearch build a fresh manager on their
			// next call.
			cloudSearchManager = null;
		}
	}

	private void initEvent() {
		mHeath_tab.setOnClickListener(this);
		mTreatment_tab.setOnClickListener(this);
		mDiscover_tab.setOnClickListener(this);
		mUser_tab.setOnClickListener(this);
	}

	private void initLocation(String title, String code) {
		Location location = Location.getInstance();
		// Null inputs become empty strings, so after this runs hospitalName is never null and
		// onReceiveLocation no longer starts a nearby search.
		location.hospitalCode = code == null ? "" : code;
		location.hospitalName = title == null ? "" : title;
	}

	/**
	 * 初始化侧滑事件
	 */
	private void initSlideBtn() {
		Button hostipal1_btn = (Button) findViewById(R.id.hostipal1_btn);
		Button hostipal2_btn = (Button) findViewById(R.id.hostipal2_btn);
		Button hostipal3_btn = (Button) findViewById(R.id.hostipal3_btn);
		Button hostipal4_btn = (Button) findViewById(R.id.hostipal4_btn);
		Button hostipal5_btn = (Button) findViewById(R.id.hostipal5_btn);
		Button hostipal6_btn = (Button) findViewById(R.id.hostipal6_btn);
		// All six buttons share onClick, which maps each to a fixed city search.
		hostipal1_btn.setOnClickListener(this);
		hostipal2_btn.setOnClickListener(this);
		hostipal3_btn.setOnClickListener(this);
		hostipal4_btn.setOnClickListener(this);
		hostipal5_btn.setOnClickListener(this);
		hostipal6_btn.setOnClickListener(this);
	}

	/**
	 * 初始化TabHost
	 * 
	 */
	private void initView() {
		mViewPager = (CustomViewPager) findViewById(R.id.main_viewpager);

		mHeath_tab = (LinearLayout) findViewById(R.id.id_tab_heath);
		mTreatment_tab = (LinearLayout) findViewById(R.id.id_tab_treatment);
		mDiscover_tab = (LinearLayout) findViewById(R.id.id_tab_discover);
		mUser_tab = (LinearLayout) findViewById(R.id.id_tab_user);

		mHeath_ib = (ImageButton) findViewById(R.id.id_tab_heath_img);
		mTreatment_ib = (ImageButton) findViewById(R.id.id_tab_treatment_img);
		mDiscover_ib = (ImageButton) findViewById(R.id.id_tab_discover_img);
		mUser_ib = (ImageButton) findViewById(R.id.id_tab_user_img);
		mUser_iv = (ImageView) findViewById(R.id.user_iv);

		mHeath_tv = (TextView) findViewById(R.id.id_tab_heath_tv);
		mTreatment_tv = (TextView) findViewById(R.id.id_tab_treatment_tv);
		mDiscover_tv = (TextView) findViewById(R.id.id_tab_discover_tv);
		mUser_tv = (TextView) findViewById(R.id.id_tab_user_tv);

		// Order of the list fixes the page indices: 0 health, 1 treatment, 2 discover, 3 user,
		// matching the cases in setTab.
		mFragments = new ArrayList();
		HealthFragment mHeathFragment = new HealthFragment();
		TreatmentFragment mTreatmentFragment = new TreatmentFragment();
		DiscoverFragment mDiscoverFragment = new DiscoverFragment();
		UserFragment mUserFragment = new UserFragment();

		mFragments.add(mHeathFragment);
		mFragments.add(mTreatmentFragment);
		mFragments.add(mDiscoverFragment);
		mFragments.add(mUserFragment);

		mAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
		// 为mViewPager设置适配器
		mViewPager.setAdapter(mAdapter);
		// A limit of 3 keeps the pages on either side alive, and with only four pages none is ever
		// destroyed.
		mViewPager.setOffscreenPageLimit(3);

		mViewPager.setOnPageChangeListener(new PageChangeListener(this));
		// The menu is looked up as a view in this layout; its visibilitySwitch is then set to the
		// treatment fragment.
		mMenu = (TreatmentSlidingMenuFragment) findViewById(R.id.hospital_information_layout);
		/**
		 * 绑定接口
		 */
		mMenu.visibilitySwitch = mTreatmentFragment;
	}

	/**
	 * 本地搜索
	 */
	private void localSearch(String city, String word, int pageIndex,
			String keyWord) {
		// The manager is created lazily and reused until a non-empty result destroys it.
		if (cloudSearchManager == null) {
			Hospital hospital = new Hospital();
			cloudSearchManager = new CloudSearchManager(this, hospital);
		}

		cloudSearchManager.localSearch(city, word, pageIndex, keyWord);
	}

	/**
	 * 周边搜索
	 */
	private void nearBySearch(double lon, double lat, String word, int pageIndex) {
		if (cloudSearchManager == null) {
			Hospital hospital = new Hospital();
			cloudSearchManager = new CloudSearchManager(this, hospital);
		}
		cloudSearchManager.nearbySearch(lon, lat, word, pageIndex);
	}

	private void registerOnLocationListener() {
		ObserversManager.getInstance().registerOnLocationListener(this);
	}

	private void requestLocation() {
		LocationManager.getInstance().requestLocation();
	}

	/**
	 * 重置图片和字体颜色
	 */
	private void resetImgs() {
		// All four tabs go back to grey text and their selector images; setTab then highlights
		// one.
		mHeath_tv.setTextColor(getResources().getColor(R.color.black_43));
		mTreatment_tv.setTextColor(getResources().getColor(R.color.black_43));
		mDiscover_tv.setTextColor(getResources().getColor(R.color.black_43));
		mUser_tv.setTextColor(getResources().getColor(R.color.black_43));

		mHeath_ib.setImageResource(R.drawable.selector_tab_heath_img);
		mTreatment_ib.setImageResource(R.drawable.selector_tab_treatment_img);
		mDiscover_ib.setImageResource(R.drawable.selector_tab_discover_img);
		mUser_ib.setImageResource(R.drawable.selector_tab_user_img);
	}

	/**
	 * 设置某一个Tab 点击Tab后的 title的位置 选中第i个item
	 * 
	 * @param i
	 *            选中第i个item
	 */
	private void setSelect(int i) {
		// The tab is highlighted first, then the page is switched with smoothScroll false, so
		// there is no slide animation.
		setTab(i);// 选择状态
		mViewPager.setCurrentItem(i, false); // 设置当前页
		mViewPager.setAnimationCacheEnabled(false); // 取消动画
	}

	/**
	 * 设置某一个Tab 点击Tab后的 title的位置 选中第i个item
	 * 
	 * @param i
	 *            选中第i个item
	 */
	final void setTab(int i) {
		// Clears every highlight before setting one. An index outside 0..3 leaves all tabs
		// unselected.
		resetImgs();
		switch (i) {
		case 0:
			mHeath_ib.setImageResource(R.drawable.ic_tab_heath_pressed);
			mHeath_tv.setTextColor(getResources().getColor(R.color.blue));
			break;
		case 1:
			mTreatment_ib
					.setImageResource(R.drawable.ic_tab_treatment_pressed);
			mTreatment_tv.setTextColor(getResources().getColor(R.color.blue));
			break;
		case 2:
			mDiscover_ib.setImageResource(R.drawable.ic_tab_discover_pressed);
			mDiscover_tv.setTextColor(getResources().getColor(R.color.blue));
			break;
		case 3:
			mUser_ib.setImageResource(R.drawable.ic_tab_user_pressed);
			// Selecting the user tab also hides mUser_iv; nothing shown here makes it visible
			// again.
			mUser_iv.setVisibility(View.GONE);
			mUser_tv.setTextColor(getResources().getColor(R.color.blue));
			break;
		default:
			break;
		}
	}

	private void stopLocationSDK() {
		LocationManager.getInstance().stop();
	}

	/**
	 * 注销监听器
	 * 
	 */
	private void unregisterOnLocationListener() {
		ObserversManager.getInstance().unRegisterOnLocationListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogManager.i(TAG, "onActivityResult1（）执行了");
		LogManager.i(TAG, "requestCode=" + requestCode);
		LogManager.i(TAG, "resultCode=" + resultCode);
		// Only request code 30 with RESULT_OK is acted on, returning to the health page; every
		// other result is just logged.
		if (requestCode == 30) {
			LogManager.i(TAG, "onActivityResult2（）执行了");
			switch (resultCode) {
			case Activity.RESULT_OK:
				LogManager.i(TAG, "onActivityResult3（）执行了");
				setSelect(0);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		mHeath_tab.setOnClickListener(this);
		int vId = v.getId();
		// Tapping any of the four tabs while the menu is open closes it first.
		if (mMenu != null && mMenu.isOpen
				&& (vId == R.id.id_tab_heath || vId == R.id.id_tab_treatment
						|| vId == R.id.id_tab_discover || vId == R.id.id_tab_user)) {
			mMenu.toggle();
		}
		// Sliding is turned off for the health, discover and user tabs and turned on only for
		// treatment.
		if (vId == R.id.id_tab_heath || vId == R.id.id_tab_discover
				|| vId == R.id.id_tab_user) {
			mMenu.isSlide = false;
		}
		switch (v.getId()) {
		case R.id.id_tab_heath:
			setSelect(0);
			break;
		case R.id.id_tab_treatment:
			mMenu.isSlide = true;
			setSelect(1);
			break;
		case R.id.id_tab_discover:
			setSelect(2);
			break;
		case R.id.id_tab_user:
			setSelect(3);
			break;
		case R.id.hostipal1_btn:
			// Only the first two city buttons show the loading dialog; onGetSearchResult dismisses
			// it only if it is showing.
			mLoadingDialog.show();
			localSearch("深圳市", "hospital", 0, "");
			break;
		case R.id.hostipal2_btn:
			mLoadingDialog.show();
			localSearch("丹东市", "hospital", 0, "");
			break;
		case R.id.hostipal3_btn:
			localSearch("福州市", "hospital", 0, "");
			break;
		case R.id.hostipal4_btn:
			localSearch("南宁市", "hospital", 0, "");
			break;
		case R.id.hostipal5_btn:
			localSearch("苏州市", "hospital", 0, "");
			break;
		case R.id.hostipal6_btn:
			// The last button searches nationwide.
			localSearch("全国", "hospital", 0, "");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogManager.i(TAG, "onCreate（）执行了");
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// When the intent only brought an existing task to the front, this new instance finishes
		// before any layout or setup.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
			return;
		}

		setContentView(R.layout.activity_main);
		String[] request_codes = getApplicationContext().getResources()
				.getStringArray(R.array.need_to_refresh_request_code);
		// Each configured code is appended with a trailing comma to the static
		// AppConfig.request_code, e.g. codes a and b add "a,b,".
		for (String code : request_codes) {
			AppConfig.request_code += code + ",";
		}

		// initView must run first: initEvent and setSelect use the views and pager it sets up.
		initView();
		initEvent();
		setSelect(0); // 设置栏目
		requestLocation();
		// 侧滑
		mLocation_tv = (TextView) findViewById(R.id.location_tv);
		mHospitalNumber_tv = (TextView) findViewById(R.id.hospital_number_tv);
		initSlideBtn();
		mHospital_lv = (ListView) findViewById(R.id.hospital_lv);
		mLoadingDialog = new LoadingDialog(this);
		mHospitalData = new ArrayList();
		// SimpleAdapter binds the hospitalName key to the name TextView and hospitalIcon to the
		// image view, one row per map.
		mHospitalAdapter = new SimpleAdapter(this, (List) mHospitalData,
				R.layout.item_hospital_list, new String[] { "hospitalName",
						"hospitalIcon" }, new int[] { R.id.hostipal_name_tv,
						R.id.hostipal_img });
		mHospital_lv.setAdapter(mHospitalAdapter);
		mHospital_lv.setOnItemClickListener(new HospitalItemClickListener(this));

		// On the first start the welcome screen is opened on top, but this activity still finishes
		// its own setup.
		if (Utils.isApkFirstStart(this)) {
			Intent intent = new Intent(this, WelcomeActivity.class);
			intent.putExtra("isFirstStart", true);
			intent.putExtra("filter", false);
			startActivity(intent);
		}
		// 检查更新
		if (isNeedCheckVersion) {
			// The static flag is cleared before sending, so a new MainActivity in the same process
			// skips the check even if this one failed.
			isNeedCheckVersion = false;
			checkUpdateOnStart();
		}
		// Paired with unregisterOnLocationListener in onDestroy.
		registerOnLocationListener();

		// 标记程序本次启动后的首次运行
		AppConfig.m_FIRST_TIME_SINCE_APP_START = true;
	}

	@Override
	protected void onDestroy() {
		// The loading dialog is dismissed so its window doesn't outlive the activity. Location
		// updates and the search manager are then released before super.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
		unregisterOnLocationListener();
		stopLocationSDK();
		destroyCloudSearchManager();
		super.onDestroy();
	}

	@Override
	public void onGetSearchResult(List list, int type) {
		if (mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}

		// An empty list returns here, before destroyCloudSearchManager, so the manager is kept.
		// This also makes the isEmpty test in case 1 always false.
		if (list.size() == 0)
			return;

		switch (type) {
		case 1:
			LogManager.d(TAG, "onGetSearchResult : " + list.isEmpty());
			// Type 1 uses only the first hit to set the current hospital.
			Hospital hospital = (list.isEmpty()) ? null
					: (Hospital) list.get(0);
			if (hospital != null) {
				initLocation(hospital.TITLE, hospital.CODE);
			} else {
				initLocation(null, null);
			}
			break;

		case 2:
			// Type 2 replaces the list contents; e.g. 3 hits give three rows and a header count of
			// 3.
			mHospitalData.clear();
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				Hospital mHospital = (Hospital) iterator.next();
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("hospitalName", mHospital.TITLE);
				map.put("hospitalIcon", R.drawable.img_hospital);
				map.put("hospitalCode", mHospital.CODE);
				mHospitalData.add(map);
			}
			mHospitalNumber_tv.setText("地区医院(" + mHospitalData.size() + ")");
			if (mHospitalAdapter != null)
				mHospitalAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}

		// Every non-empty result releases the manager, so the next search starts with a new one.
		destroyCloudSearchManager();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retValue;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A press more than 2000 ms after the last one only records the time and shows the
			// hint. A press within 2000 ms exits, e.g. presses at 10000 and 11500 ms. A gap of
			// exactly 2000 ms matches neither branch and does nothing.
			if (System.currentTimeMillis() - backTime > 2000) {
				backTime = System.currentTimeMillis();
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_LONG).show();
			} else {
				if (System.currentTimeMillis() - backTime < 2000) {
					backTime = System.currentTimeMillis();
					// Before finishing, image memory is cleared and the global stop flag is set.
					ImageLoader.getInstance().clearMemoryCache();
					StaticGlobalVariable.M_Process_STOP = true;
					finish();
				}
			}
			// Back is always consumed, so the default back handling never runs.
			retValue = true;
		} else {
			retValue = super.onKeyDown(keyCode, event);
		}
		return retValue;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogManager.i(TAG, "onNewIntent（）执行了");

		JSONObject json = new JSONObject();
		try {
			// With a logged-in user, the stored flag and password are sent again as request 11001;
			// with none, nothing is sent.
			User user = UserService.getLoginUserInfo(this);
			if (user != null) {
				json.put("UserFlag", user.getFlag());
				json.put("UserPwd", user.getPassword());

				RequestManager rm = new RequestManager(handler);
				rm.Request("11001", json);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		// JPush is told about each pause and resume to match the activity's lifecycle.
		JPushInterface.onPause(this);
		super.onPause();
	}

	@Override
	public void onReceiveLocation() {
		Location location = Location.getInstance();
		String address = location.address;
		// A missing address shows a failure text instead.
		if (address == null)
			address = "定位失败";
		// Only the first fix, before initLocation has run, starts a nearby search; afterwards
		// hospitalName is a string, possibly empty.
		if (location.hospitalName == null) {// 若当前定位的坐标附近没有任何区域，就根据经纬度搜索周围的区域，即Location.hospitalName为空
			nearBySearch(location.latitude, location.longitude, "hospital", 0);
		}
		mLocation_tv.setText(address);
		// Location is stopped after each fix; reLocated(true) asks for a new one.
		stopLocationSDK();
	}

	@Override
	protected void onResume() {
		JPushInterface.onResume(this);
		super.onResume();
		if (pd != null)
			pd.dismiss();
	}

	@Override
	public void reLocated(boolean isChange) {
		// True requests a new fix. False stops location and drops any pending search.
		if (isChange) {
			requestLocation();
		} else {
			stopLocationSDK();
			destroyCloudSearchManager();
		}
	}

	@Override
	public void toChange() {
		// Called by the treatment fragment to open or close the sliding menu.
		mMenu.toggle();
	}

}
