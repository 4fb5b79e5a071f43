// Stand-in for Baidu Location SDK's com.baidu.location.BDLocation (not served): one fix, as the
// stand-in LocationClient reads it from the setting baidu/location.properties.
package com.baidu.location;

public class BDLocation {

	int locType;
	double latitude;
	double longitude;
	float radius;
	String city;
	String addrStr;

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Accuracy of the fix in metres. */
	public float getRadius() {
		return radius;
	}

	public String getCity() {
		return city;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
