package com.telratra.module.heath;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * As a FragmentStatePagerAdapter, pages can be destroyed and rebuilt later through getItem.
 */
class ImagePagerAdapter extends FragmentStatePagerAdapter {
	public String[] fileNames;
	public String[] imageUrls;
	final ImagePagerActivity activity;
	
	public ImagePagerAdapter(ImagePagerActivity activity,FragmentManager fm, String[] imageUrls,String[] fileNames) {
		super(fm);
		this.activity =activity;
		this.fileNames =fileNames;
		this.imageUrls=imageUrls;
	}

	@Override
	public int getCount() {
		// The page count follows fileNames only. imageUrls must be at least as long, or getItem
		// throws.
		return fileNames == null ? 0 : fileNames.length;
	}

	@Override
	public Fragment getItem(int position) {
		String fileName = fileNames[position];
		return ImageDetailFragment.newInstance(imageUrls[position],fileName);
	}

}
