/*
 * Adds one tab cell for a health category to the activity's tab strip when posted. Up to four
 * cells share the screen width equally; with more, each cell gets a quarter of it.
 */
package com.telratra.module.discover;

import android.widget.RelativeLayout;

class AddTypeViewRunnable implements Runnable {
	private final int heath_array_length;
	private final RelativeLayout linearlayout;
	final DiscoverHeathTypeHandler typeHandler;

	AddTypeViewRunnable(DiscoverHeathTypeHandler typeHandler, int heath_array_length, RelativeLayout linearlayout) {
		this.typeHandler = typeHandler;
		this.heath_array_length = heath_array_length;
		this.linearlayout = linearlayout;
	}

	@Override
	public void run() {
		// The count is at least one here, because the runnable is only posted from inside the
		// category loop. For example, width 1080 with 3 categories gives 360 plus 0.5, truncated
		// to 360, and the height is fixed at 50.
		if (heath_array_length < 4) {
			// 加0.5四舍五入
			typeHandler.activity.mLinearLayout.addView(
					linearlayout,
					(int) (typeHandler.activity.mScreenWidth / heath_array_length + 0.5f),
					50);
		} else {
			// With four or more categories each cell takes a quarter of the width. For example,
			// 1080 gives 270.5, truncated to 270.
			typeHandler.activity.mLinearLayout.addView(
					linearlayout,
					(int) (typeHandler.activity.mScreenWidth / 4.0 + 0.5),
					50);
		}
	}
}
