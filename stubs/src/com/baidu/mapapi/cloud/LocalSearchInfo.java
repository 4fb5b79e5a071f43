// Stand-in for Baidu Map SDK's com.baidu.mapapi.cloud.LocalSearchInfo (not served): a search of
// one region (a city, or "全国" for all), by tags and a title keyword q, paged from pageIndex 0.
package com.baidu.mapapi.cloud;

public class LocalSearchInfo {

	public String ak;
	public int geoTableId;
	public String q;
	public String region;
	public String tags;
	public int pageIndex;
	public int pageSize;
}
