/*
 * Serves pager pages straight from the activity's mFragments list, so the count and contents
 * follow that list; FragmentPagerAdapter keeps the fragments it has created, so getItem runs only
 * for positions it has not built yet.
 */
package com.telratra;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class MainPagerAdapter extends FragmentPagerAdapter {
	final MainActivity activity;

	MainPagerAdapter(MainActivity activity, FragmentManager supportFragmentManager) {
		super(supportFragmentManager);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.mFragments.size();
	}

	@Override
	public Fragment getItem(int postion) {
		return activity.mFragments.get(postion);
	}
}
