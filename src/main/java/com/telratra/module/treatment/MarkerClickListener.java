/*
 * Shows a popup button carrying the clicked marker's title on the activity's Baidu map, anchored a
 * fixed distance above the marker's position.
 */
package com.telratra.module.treatment;

import android.graphics.Color;
import android.graphics.Point;
import android.widget.Button;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.telratra.R;

class MarkerClickListener implements BaiduMap.OnMarkerClickListener {
	final TreatmentNearbyMapActivity activity;
	MarkerClickListener(TreatmentNearbyMapActivity activity) { this.activity = activity; }
	@Override
	public boolean onMarkerClick(Marker marker) {
		LatLng latLng = marker.getPosition();
		Point p = activity.baiduMap.getProjection().toScreenLocation(latLng);
		// The anchor is found in screen pixels: the marker's point moves up 47 pixels and is then
		// converted back to a LatLng, because InfoWindow is positioned by map coordinates.
		p.y = p.y - 47;
		LatLng l = activity.baiduMap.getProjection().fromScreenLocation(p);
		
		Button button = new Button(activity.getApplicationContext());
		button.setBackgroundResource(R.drawable.popup);
		button.setText(marker.getTitle());
		button.setTextColor(Color.BLACK);
		InfoWindow info = new InfoWindow(button, l, null);
		activity.baiduMap.showInfoWindow(info);
		return false;
	}
}
