// Stand-in for Baidu Map SDK's com.baidu.mapapi.map.Projection (not served): converts between
// points on the map and pixels of the MapView, with a Web Mercator projection of 256 << zoom pixels
// round the world and the map's centre in the middle of the view.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {

	private final MapStatus status;
	private final int width;
	private final int height;

	Projection(MapStatus status, int width, int height) {
		this.status = status;
		this.width = width;
		this.height = height;
	}

	public Point toScreenLocation(LatLng point) {
		double scale = scale();
		return new Point((int) Math.round(x(point.longitude, scale) - x(status.target.longitude, scale) + width / 2.0),
				(int) Math.round(y(point.latitude, scale) - y(status.target.latitude, scale) + height / 2.0));
	}

	public LatLng fromScreenLocation(Point point) {
		double scale = scale();
		double x = point.x - width / 2.0 + x(status.target.longitude, scale);
		double y = point.y - height / 2.0 + y(status.target.latitude, scale);
		double longitude = x / scale * 360 - 180;
		double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / scale))));
		return new LatLng(latitude, longitude);
	}

	private double scale() {
		return 256 * Math.pow(2, status.zoom);
	}

	private static double x(double longitude, double scale) {
		return (longitude + 180) / 360 * scale;
	}

	private static double y(double latitude, double scale) {
		double phi = Math.toRadians(latitude);
		return (1 - Math.log(Math.tan(phi) + 1 / Math.cos(phi)) / Math.PI) / 2 * scale;
	}
}
