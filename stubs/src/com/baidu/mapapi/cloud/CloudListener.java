// Stand-in for Baidu Map SDK's com.baidu.mapapi.cloud.CloudListener (not served): receives the
// answers of the stand-in CloudManager, on the main thread.
package com.baidu.mapapi.cloud;

public interface CloudListener {

	void onGetSearchResult(CloudSearchResult result, int error);

	void onGetDetailSearchResult(DetailSearchResult result, int error);
}
