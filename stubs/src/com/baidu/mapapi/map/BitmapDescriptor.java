// Stand-in for Baidu Map SDK's com.baidu.mapapi.map.BitmapDescriptor (not served): names the
// drawable of a marker icon; the stand-in MapView draws marker titles as text, not icons.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
