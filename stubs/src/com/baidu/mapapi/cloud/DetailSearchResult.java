// Stand-in for Baidu Map SDK's com.baidu.mapapi.cloud.DetailSearchResult (not served): the app
// implements the callback that takes it but never asks for a detail search.
package com.baidu.mapapi.cloud;

public class DetailSearchResult extends BaseSearchResult {

	public CloudPoiInfo poiInfo;
}
