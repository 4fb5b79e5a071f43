/*
 * Full-screen pager for viewing a set of images. onCreate reads the start index, the full URLs and
 * the thumbnail URLs from the intent and hands them to ImagePagerAdapter. It then shows the page
 * indicator and attaches a page-change listener given the URLs. A saved position overrides the
 * index from the intent. onResume may show the gesture lock based on the time interval, and
 * onActivityResult handles the lock's result.
 */
package com.telratra.module.heath;

import com.telratra.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import com.telratra.base.BaseFragmentActivity;
import com.telratra.common.AppConfig;
import com.telratra.common.tools.LogManager;
import com.telratra.module.heath.gallery.activity.CustomViewPager;

public class ImagePagerActivity extends BaseFragmentActivity {

	private static final String TAG = "ImagePagerActivity";

	/**
	 * Bundle key under which onSaveInstanceState stores the current page and onCreate restores it.
	 */
	private static final String STATE_POSITION = "STATE_POSITION";
	public static final String EXTRA_IMAGE_INDEX = "image_index";
	public static final String EXTRA_IMAGE_URLS = "image_urls";
	public static final String EXTRA_IMAGE_THUMBNAIL = "iamge_thumbnail";

	CustomViewPager mPager;
	int pagerPosition;
	TextView indicator;
	/**
	 * Holds the URL at the start position, set at the end of onCreate; the empty string is
	 * replaced there.
	 */
	String chooseItemOrgUrl = "";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The gesture lock's request: RESULT_CANCELED is passed back to the caller and closes this
		// pager, while RESULT_OK clears the first-start flag.
		if (requestCode == REQUEST_CODE_START_FOR_RESULT
				&& resultCode == RESULT_CANCELED) {
			this.setResult(RESULT_CANCELED);
			ImagePagerActivity.this.finish();
		} else if (requestCode == REQUEST_CODE_START_FOR_RESULT
				&& resultCode == RESULT_OK) {
			AppConfig.m_FIRST_TIME_SINCE_APP_START = false;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.header_imagepager_content);

		pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		String[] imageUrls = getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);

		/**
		 * @Description: thumbnails
		 */

		String[] imagethumbnails = getIntent().getStringArrayExtra(
				EXTRA_IMAGE_THUMBNAIL);

		mPager = (CustomViewPager) findViewById(R.id.pager);
		ImagePagerAdapter adapter = new ImagePagerAdapter(this,
				getSupportFragmentManager(), imagethumbnails, imageUrls);
		mPager.setAdapter(adapter);
		indicator = (TextView) findViewById(R.id.indicator);

		// The indicator is first formatted with 1 and the adapter count, for example 1 and 5 for
		// five pages, before the start page is applied.
		CharSequence text = getString(R.string.viewpager_indicator, 1, mPager
				.getAdapter().getCount());
		indicator.setText(text);
		// 更新下标
		mPager.setOnPageChangeListener(new ImagePageChangeListener(this,
				imageUrls));

		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}

		mPager.setCurrentItem(pagerPosition);
		LogManager.i(TAG, "测试pagerPosition=" + pagerPosition);
		// imageUrls must be non-null and have more than pagerPosition entries, or this indexing
		// throws.
		chooseItemOrgUrl = "" + imageUrls[pagerPosition];

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogManager.i(TAG, "on destroy !");
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back sets RESULT_OK before normal key handling runs.
			this.setResult(RESULT_OK);

		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onResume() {
		// The lock check runs before super.onResume.
		if (isNeedShowLockByTimeInerval())
			gestureLockShow();
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt(STATE_POSITION, mPager.getCurrentItem());
	}

}
