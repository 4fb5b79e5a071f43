/*
 * Supplies one ImageDetailFragment per page, built from the thumbnail URL and the full image URL
 * at the same index. As a state pager adapter, it lets pages that are off screen be destroyed and
 * later rebuilt through getItem.
 */
package com.telratra.module.heath;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

class ImagePagerAdapter extends FragmentStatePagerAdapter {
	public String[] imageUrls;
	public String[] thumbnailUrls;
	final ImagePagerActivity activity;
	
	public ImagePagerAdapter(ImagePagerActivity activity,FragmentManager fm, String[] thumbnailUrls,String[] imageUrls) {
		super(fm);
		this.activity =activity;
		this.imageUrls =imageUrls;
		this.thumbnailUrls=thumbnailUrls;
	}

	@Override
	public int getCount() {
		// The page count follows imageUrls only. thumbnailUrls must be at least as long, or getItem
		// throws.
		return imageUrls == null ? 0 : imageUrls.length;
	}

	@Override
	public Fragment getItem(int position) {
		// Called only for positions below getCount, and both arrays are indexed with the same
		// position.
		return ImageDetailFragment.newInstance(thumbnailUrls[position],imageUrls[position]);
	}

}
