/*
 * Feeds a ViewPager one fragment per list entry, read by position from a list that setFragments
 * can swap whole. As a FragmentStatePagerAdapter it saves and restores page state through the
 * given FragmentManager.
 */
package com.telratra.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 健康资讯分类页适配器：每个分类一个 Fragment。
 * A state adapter, so a screen rebuilt with new fragments (after a login) shows the new ones
 * rather than the old ones kept by the FragmentManager.
 */
public class DiscoverHeathFragmentAdapter extends FragmentStatePagerAdapter {

	private List<Fragment> mFragments;

	public DiscoverHeathFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		mFragments = fragments;
	}

	/**
	 * Shows the given fragments from now on.
	 */
	public void setFragments(List<Fragment> fragments) {
		mFragments = fragments;
		// Makes the pager read getCount and getItem again, now from the new list.
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}
}
