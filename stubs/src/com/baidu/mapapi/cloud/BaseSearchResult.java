// Stand-in for Baidu Map SDK's cloud search result base (not served): status is
// CloudManager.ERROR_NONE (0) in every result the stand-in gives, with or without hits.
package com.baidu.mapapi.cloud;

public class BaseSearchResult {

	public int status;
}
