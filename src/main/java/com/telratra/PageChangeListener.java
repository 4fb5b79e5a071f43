/*
 * Mirrors the selected pager page into MainActivity: the menu's isSlide flag is true only on page
 * 1, and setTab gets the position. Scroll progress and state changes are ignored.
 */
package com.telratra;

import android.support.v4.view.ViewPager;

/**
 * Keeps the bottom tab bar in step with the page shown, the same as tapping that tab: only the
 * treatment page (1) lets the hospital menu slide.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
	final MainActivity activity;

	PageChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.mMenu.isSlide = position == 1;
		activity.setTab(position);
	}
}
