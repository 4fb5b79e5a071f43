/*
 * Builds the treatment home screen: buttons that open the booking, nearby, cost and social
 * security screens, a two-image banner ViewPager, and a panel whose visibility is coordinated with
 * the host activity. A Chronometer started in onResume and stopped in onPause drives the banner,
 * moving the page on every second tick. The host must implement MenuSwitchible. The menu button
 * and the panel call its toChange, and changeSwitch reports to it through reLocated before showing
 * or hiding the panel. onDestroyView resets the view-bound statics and onCreateView fills them
 * again.
 */
package com.telratra.module.treatment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telratra.R;
import com.telratra.base.BaseFragment;
import com.telratra.module.heath.BookRecordActivity;

import java.util.TimerTask;

public class TreatmentFragment extends BaseFragment implements View.OnClickListener,
		Chronometer.OnChronometerTickListener,
		TreatmentSlidingMenuFragment.VisibilitySwitch {

	/**
	 * Static and set in onAttach and onCreateView, so the host activity must implement
	 * MenuSwitchible or the cast throws. It is cleared in onDestroyView, so changeSwitch and the
	 * menu clicks only work while the view exists.
	 */
	private static MenuSwitchible mListen;

	// view
	private View mView;
	// 轮播相关view
	ViewPager viewPager;
	/**
	 * The array has three slots, but drawBanner fills only the first imgIdArray.length of them,
	 * two here.
	 */
	ImageView[] mImageViews = new ImageView[3];
	int[] imgIdArray;
	ImageView[] tips;
	/**
	 * Static, so all instances share it; onDestroyView sets it back to null.
	 */
	private static RelativeLayout mLayout;
	private Chronometer mChronometer;

	// 切换变量
	static int currentItem; // 记录当前页面

	// 记时器turn计数
	private int mTickTime;

	// 记时器item计数
	private int mTickItem;

	Handler mHandler = new BannerHandler(TreatmentFragment.this);

	private TimerTask createTimerTask() {
		return new BannerTimerTask(TreatmentFragment.this);
	}

	private void drawBanner(View view) {

		ViewGroup group = (ViewGroup) view.findViewById(R.id.viewGroup);
		viewPager = (ViewPager) view
				.findViewById(R.id.treatment_figure_viewpager);
		imgIdArray = new int[] { R.drawable.banner_first,
				R.drawable.banner_second };

		// Clearing first keeps repeated calls from stacking extra indicator dots.
		group.removeAllViews();
		tips = new ImageView[imgIdArray.length];
		for (int i = 0; i < tips.length; i++) {
			ImageView imageView = new ImageView(getActivity());
			// These 10x10 params are replaced by the params passed to addView below, which set
			// wrap-content size and margins.
			imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
			tips[i] = imageView;
			// The first dot starts as selected and the others as unselected.
			if (i == 0) {
				tips[i].setBackgroundResource(R.drawable.gallery_select);
			} else {
				tips[i].setBackgroundResource(R.drawable.gallery);
			}

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			layoutParams.leftMargin = 5;
			layoutParams.rightMargin = 5;
			layoutParams.bottomMargin = 10;
			group.addView(imageView, layoutParams);
		}

		for (int i = 0; i < imgIdArray.length; i++) {
			ImageView imageView = new ImageView(getActivity());
			mImageViews[i] = imageView;
			imageView.setBackgroundResource(imgIdArray[i]);
		}

		viewPager.setOnPageChangeListener(new BannerPageChangeListener(this));
		viewPager.setAdapter(new MyAdapter());
		// The banner opens on the second image, index 1.
		viewPager.setCurrentItem(1);
	}

	private void initChronometer() {
		mChronometer = (Chronometer) mView.findViewById(R.id.chronometer);
		// Ticks arrive only while the chronometer is started, which onResume and onPause control.
		mChronometer.setBase(SystemClock.elapsedRealtime());
		mChronometer.setOnChronometerTickListener(this);

	}

	// 菜单按钮点击初始化
	private void viewInit() {

		mLayout = (RelativeLayout) mView
				.findViewById(R.id.treatment_layout_babysay);
		Button record = (Button) mView.findViewById(R.id.treatment_btn_record);
		Button menu = (Button) mView.findViewById(R.id.treatment_btn_menu);
		Button nearby_btn = (Button) mView
				.findViewById(R.id.treatment_btn_nearby);
		Button cost_btn = (Button) mView.findViewById(R.id.treatment_btn_cost);
		Button secure_btn = (Button) mView
				.findViewById(R.id.treatment_btn_social_security);

		record.setOnClickListener(this);
		menu.setOnClickListener(this);
		nearby_btn.setOnClickListener(this);
		cost_btn.setOnClickListener(this);
		secure_btn.setOnClickListener(this);
		mLayout.setOnClickListener(this);

		drawBanner(mView);

	}

	@Override
	public void changeSwitch(boolean isChange) {

		// The host is told first; then the panel is shown for true and hidden for false.
		mListen.reLocated(isChange);

		if (isChange) {
			mLayout.setVisibility(View.VISIBLE);
		} else {
			mLayout.setVisibility(View.GONE);
		}

	}

	@Override
	public void onAttach(Activity activity) {
		mListen = (MenuSwitchible) activity;
		super.onAttach(activity);
	}

	@Override
	public void onChronometerTick(Chronometer chronometer) {

		// Example: ticks 2 and 4 raise mTickItem to 1 and 2, giving pages 1 % 2 = 1 and 2 % 2 = 0,
		// so with two images the banner alternates every two ticks. The first move lands on page
		// 1, where drawBanner already left it.
		mTickTime++;

		if (mTickTime % 2 == 0) {
			mTickItem++;
			int index = mTickItem % viewPager.getAdapter().getCount();
			viewPager.setCurrentItem(index, true);

		}
	}

	@Override
	public void onClick(View v) {

		Intent i = null;
		switch (v.getId()) {
		case R.id.treatment_btn_record:
			i = new Intent(this.getActivity(), BookRecordActivity.class);
			// SINGLE_TOP reuses the booking screen when it is already on top instead of stacking
			// another one.
			i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			break;

		case R.id.treatment_btn_menu:
		// The menu button and the panel both ask the host to toggle; no intent is built, so
		// nothing starts.
		case R.id.treatment_layout_babysay:
			mListen.toChange();
			break;
		case R.id.treatment_btn_nearby:
			i = new Intent(this.getActivity(), TreatmentNearbyActivity.class);
			i.putExtra("filter", false);
			break;
		case R.id.treatment_btn_cost:
			i = new Intent(this.getActivity(), TreatmentConsumerActivity.class);
			i.putExtra("filter", true);
			break;
		case R.id.treatment_btn_social_security:
			i = new Intent(this.getActivity(),
					TreatmentSocialSecurityActivity.class);
			i.putExtra("filter", true);
			break;

		}

		// i stays null for the toggle cases and for any other id.
		if (i != null) {
			startActivity(i);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// A view made again after onDestroyView gets no onAttach, so the host is taken here too.
		mListen = (MenuSwitchible) getActivity();
		// Inflated without attaching; the fragment returns it so the framework can attach it.
		mView = inflater.inflate(R.layout.fragment_treatment, container, false);
		this.viewInit();
		this.initChronometer();
		return mView;
	}

	@Override
	public void onDestroyView() {
		mListen = null;
		mLayout = null;
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		// Stopping here halts the ticks, so the banner does not move while the fragment is paused.
		mChronometer.stop();
		super.onPause();
	}

	@Override
	public void onResume() {
		mChronometer.start();
		super.onResume();
	}

	/**
	 * reLocated receives the flag passed to changeSwitch, and toChange is called on menu and panel
	 * clicks.
	 */
	public interface MenuSwitchible {

		void reLocated(boolean isChange);

		void toChange();

	}

	/**
	 * ViewPager的加载类，用于轮播功能
	 */
	public class MyAdapter extends PagerAdapter {

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mImageViews[position]);
		}

		@Override
		public int getCount() {
			// Two pages, one per banner image.
			return imgIdArray.length;
		}

		@Override
		public int getItemPosition(Object object) {
			// The PagerAdapter default returns POSITION_UNCHANGED, so pages stay in place when
			// notifyDataSetChanged is called.
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mImageViews[position]);
			// The view itself serves as the page key, which is why isViewFromObject compares by
			// identity.
			return mImageViews[position];
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

}
