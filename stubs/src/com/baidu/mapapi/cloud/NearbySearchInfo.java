// Stand-in for Baidu Map SDK's com.baidu.mapapi.cloud.NearbySearchInfo (not served): a search by
// tags within radius metres of location ("longitude,latitude"), paged from pageIndex 0. The
// stand-in always sorts nearest first, as sortby "distance:1" asks.
package com.baidu.mapapi.cloud;

public class NearbySearchInfo {

	public String ak;
	public int geoTableId;
	public String location;
	public int radius;
	public String sortby;
	public String tags;
	public int pageIndex;
	public int pageSize;
}
