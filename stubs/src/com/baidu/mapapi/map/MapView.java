// Stand-in for Baidu Map SDK's com.baidu.mapapi.map.MapView (not served). A renderer stand-in: a
// real view (a FrameLayout) that draws no map tiles but lists the titles of the markers put on
// its BaiduMap, one TextView each (a click on one is a click on the marker), with the shown info
// window's view laid over them.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class MapView extends FrameLayout {

	final LinearLayout markerViews;
	private final BaiduMap map;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		markerViews = new LinearLayout(context);
		markerViews.setOrientation(LinearLayout.VERTICAL);
		addView(markerViews);
		map = new BaiduMap(this);
	}

	public BaiduMap getMap() {
		return map;
	}

	/**
	 * Empty; Baidu's MapView resumes map rendering here.
	 */
	public void onResume() {
	}

	/**
	 * Empty; Baidu's pauses it.
	 */
	public void onPause() {
	}

	public void onDestroy() {
		map.clear();
	}
}
