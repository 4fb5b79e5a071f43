// Stand-in for Baidu Map SDK's com.baidu.mapapi.cloud.CloudSearchResult (not served): one page of
// places found by the stand-in CloudManager.
package com.baidu.mapapi.cloud;

import java.util.List;

public class CloudSearchResult extends BaseSearchResult {

	public List<CloudPoiInfo> poiList;
}
