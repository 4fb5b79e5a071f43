/*
 * Lights the dot of the selected banner page and dims the rest, reading the fragment's tips array
 * on every page change.
 */
package com.telratra.module.treatment;

import android.support.v4.view.ViewPager;

import com.telratra.R;

/**
 * Keeps the banner's dots on the page shown: the dot of the selected page is lit, the others not.
 */
class BannerPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final TreatmentFragment fragment;
	BannerPageChangeListener(TreatmentFragment fragment) { this.fragment = fragment; }
	@Override
	public void onPageSelected(int position) {
		// One dot per entry in tips; a position past the end of tips lights no dot.
		for (int i = 0; i < fragment.tips.length; i++) {
			fragment.tips[i].setBackgroundResource(i == position ? R.drawable.gallery_select
					: R.drawable.gallery);
		}
	}
}
