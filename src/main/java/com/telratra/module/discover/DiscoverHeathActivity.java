/*
 * Shows health articles in a ViewPager of tabs, with a title strip inside a horizontal scroll view
 * and a cursor image that slides under the selected title. onCreate binds the views, sets up the
 * pager and its page-change listener, and requests page 1 of condition "0" with a page size of 20
 * through DiscoverHeath.requestData, whose reply goes to a DiscoverHeathTypeHandler. Many fields
 * are package-visible because the listener and handler classes read and write the pager, title
 * views and cursor positions directly. The activity registers as a login listener, and a login
 * only sets a flag that makes the next onResume rebuild the screen through createInvoke.
 */
package com.telratra.module.discover;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telratra.R;
import com.telratra.adapter.DiscoverHeathFragmentAdapter;
import com.telratra.base.BaseFragmentActivity;
import com.telratra.common.tools.LogManager;
import com.telratra.common.tools.NetworkManager;
import com.telratra.common.tools.ObserversManager;
import com.telratra.common.view.HeadToast;
import com.telratra.common.view.LoadingDialog;
import com.telratra.entity.DiscoverHeath;
import com.telratra.entity.User;
import com.telratra.module.user.OnLoginListener;
import com.telratra.service.UserService;

import java.util.ArrayList;
import java.util.List;

public class DiscoverHeathActivity extends BaseFragmentActivity implements View.OnClickListener,OnLoginListener{
	private Button mBack_btn;
	/**我的收藏*/
	private ImageButton collect_Btn;
	/**
	 * updateTitleStatus treats entry i as the title of page i, so this list must be kept in page
	 * order.
	 */
	List tv_titles=new ArrayList();
	ViewPager pager;
	private String mCondition="0";
	TextView default_tv;
	HorizontalScrollView mHorizontalScrollView;
	LinearLayout mLinearLayout;
	ImageView mImageView;
	DiscoverHeathFragmentAdapter fragmentPagerAdapter;
	ArrayList fragments;
	/**
	 * The page index last reported by onPageSelected; the listener multiplies it by item_width to
	 * get the cursor's resting x offset.
	 */
	int currentFragmentIndex;
	/**
	 * Set false while the user drags and true once the pager settles, so onPageScrolled moves the
	 * cursor only during a drag.
	 */
	boolean isEnd;
	private User user;
	/**
	 * Pixel width of one title slot; page p sits at p * item_width, so a width of 180 puts page 2
	 * at 360.
	 */
	int item_width;
	int beginPosition;
	int endPosition;
	/**
	 * Sent to the server as a string and reset to 1 by the listener whenever another tab is
	 * selected.
	 */
	int mCurrentPage=1;
	private final int mPages=20;
	int mScreenWidth;
	LoadingDialog mLoadingDialog;
	/**
	 * Set by onLogin and cleared in onResume, so one login causes exactly one rebuild.
	 */
	private boolean mNeedReload=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discover_heath);
		createInvoke();	
		registerOnLiginListener();
	}
	


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_collect:
			Intent collectIntent=new Intent(DiscoverHeathActivity.this,DiscoverHeathMyCollectActivity.class);
			collectIntent.putExtra("filter", true);
			startActivity(collectIntent);
			break;

		default:
			// Any other clicked view must carry its page index as an Integer tag, which is how the
			// title views select their page.
			pager.setCurrentItem((Integer) v.getTag());
			break;
		}		
	}

	/**初始化视图*/
	private void createInvoke() {
		// Read on each createInvoke, so a rebuild after login sends the new user with the request.
		user=UserService.getLoginUserInfo(DiscoverHeathActivity.this);
		mBack_btn=(Button) findViewById(R.id.btn_back);
		collect_Btn=(ImageButton) findViewById(R.id.btn_collect);
		default_tv=(TextView) findViewById(R.id.default_alert);
		mBack_btn.setOnClickListener(this);
		collect_Btn.setOnClickListener(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The screen width in pixels is kept in mScreenWidth for later layout work.
		mScreenWidth = dm.widthPixels;		
		mHorizontalScrollView=(HorizontalScrollView) findViewById(R.id.horizontalscrollView);
		mLinearLayout=(LinearLayout) findViewById(R.id.mLinearLayout);
		mImageView=(ImageView) findViewById(R.id.cursor);
		pager=(ViewPager) findViewById(R.id.pager);
		mLoadingDialog=new LoadingDialog(DiscoverHeathActivity.this);
		// The fragment list and adapter are created before requestData, so they exist before any
		// reply comes back.
		initViewPager();
		requestData(true);	

	}


	final void updateTitleStatus(int position) {
		int size=tv_titles.size();
		for (int i = 0; i < size; i++) {
			TextView tv=(TextView) tv_titles.get(i);
			if (i==position) {
				tv.setTextColor(getResources().getColor(R.color.publicBlueColor));
			} else {
				tv.setTextColor(getResources().getColor(R.color.publicGrayColor));
			}
		}
	}


	/*
	 * 初始化viewpager
	 */
	private void initViewPager() {
		fragments=new ArrayList();
		// The adapter wraps the same fragments list, so adding to that list changes what the
		// adapter serves; it is not attached to the pager here.
		fragmentPagerAdapter=new DiscoverHeathFragmentAdapter(getSupportFragmentManager(), fragments);
		pager.setOnPageChangeListener(new DiscoverHeathActivityMyOnPageChangeListener(this));
		// Keeps up to 5 pages on each side alive, so switching tabs does not recreate their
		// fragments.
		pager.setOffscreenPageLimit(5);
		pager.setCurrentItem(0);
	}	

	/*
	 * 从服务器加载数据
	 */
	private void requestData(boolean isInitLoad) {
		// The dialog goes up before the network check; when offline it is dismissed at once after
		// the toast, and otherwise it stays up while the request runs.
		if (mLoadingDialog!=null&&!mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
		if(!NetworkManager.isConnnected(DiscoverHeathActivity.this)){
			HeadToast.showMsg(this, "您的网络好像出了问题，请检查", Toast.LENGTH_SHORT);
			if (mLoadingDialog!=null&&mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
		}else{
			// Paging values go out as strings, so the first load sends "1" and "20".
			DiscoverHeath.requestData(user, mCondition, Integer.toString(mCurrentPage), Integer.toString(mPages), mHandler, isInitLoad);
		}
	}
	
	/**
	 * Created during construction, before onCreate, so the handler exists when createInvoke first
	 * calls requestData.
	 */
	Handler mHandler=new DiscoverHeathTypeHandler(this);
	
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onDestroy() {
		// Dismisses a dialog that is still showing so it does not outlive the window.
		if (mLoadingDialog!=null&&mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
		fragmentPagerAdapter=null;
		pager=null;
		unregisterOnLiginListener();
		super.onDestroy();
	}
	

	@Override
	protected void onResume() {
		// The flag is cleared before the rebuild, so createInvoke re-reads the user and sends a
		// fresh request once per login.
		if (mNeedReload) {
			mNeedReload=false;
			createInvoke();
		}
		super.onResume();
	}
	
	private void registerOnLiginListener(){
		ObserversManager.getInstance().registerOnLoginListener(this);
	}
	
	private void unregisterOnLiginListener() {
		ObserversManager.getInstance().unRegisterOnLoginListener(this);
	}


	@Override
	protected void onStop() {
		super.onStop();
	}


	@Override
	public void onLogin() {
		LogManager.d("DiscoverHealthActivity", "onLogin");
		// Rebuilding is deferred until onResume, when the activity is in the foreground again.
		mNeedReload=true;
	}


	@Override
	public void onLogout() {
	}
}
