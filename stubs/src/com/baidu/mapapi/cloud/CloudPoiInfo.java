// Stand-in for Baidu Map SDK's com.baidu.mapapi.cloud.CloudPoiInfo (not served): one place of the
// stand-in CloudManager. extras holds the table's own columns (hospitalcode, BuinesssPhone).
package com.baidu.mapapi.cloud;

import java.util.Map;

public class CloudPoiInfo {

	public String title;
	public String address;
	public String district;
	public double latitude;
	public double longitude;
	/** Metres from the centre of a nearby search; 0 for a local search. */
	public int distance;
	public Map<String, Object> extras;
}
