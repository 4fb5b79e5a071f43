/*
 * Updates ImagePagerActivity when the pager settles on a page. It sets the indicator text to the
 * page's one-based index over the adapter's count, and stores the selected page's URL in the
 * activity's chooseItemOrgUrl. The scroll callbacks do nothing.
 */
package com.telratra.module.heath;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.telratra.R;
import com.telratra.common.tools.LogManager;

class ImagePageChangeListener implements OnPageChangeListener{
	
	private static final String TAG = "ImagePagerActivity";
	private final String[] imageUrls;
	final ImagePagerActivity activity;
	
	ImagePageChangeListener(ImagePagerActivity activity,String[] imageUrls) {
		this.activity = activity;
		this.imageUrls =imageUrls;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
	
		// position is zero-based, so the second page is shown as index 2 of the count that
		// image_index_sum formats.
		String text = activity.getString(R.string.image_index_sum, position + 1,
				activity.mPager.getAdapter().getCount());
		
		activity.indicator.setText(text);
		LogManager.i(TAG, "测试pagerPosition=" + position);
		/**
		 * 记录当前选择图片的原始地址
		 */
		activity.chooseItemOrgUrl = imageUrls[position] +"";
		LogManager.i(TAG, "当前选择的chooseItemOrgUrl=" + activity.chooseItemOrgUrl + ">pagerPosition="
				+ activity.pagerPosition);
		
	}

}
