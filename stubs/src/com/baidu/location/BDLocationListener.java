// Stand-in for Baidu Location SDK's com.baidu.location.BDLocationListener (not served): receives
// the fixes a LocationClient delivers, on the main thread.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
