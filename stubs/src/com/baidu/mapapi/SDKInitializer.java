// Stand-in for Baidu Map SDK's com.baidu.mapapi.SDKInitializer (not served): the map SDK needs no
// set-up here, so initialize does nothing.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
