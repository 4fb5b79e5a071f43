/*
 * Receives fixes from the Baidu location SDK and copies the coordinates, city and address into the
 * shared Location singleton. It then has ObserversManager notify its location listeners.
 */
package com.telratra.common.tools;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.telratra.entity.Location;

class BaiduLocationListener implements BDLocationListener {
	final LocationManager locationManager;

	BaiduLocationListener(LocationManager locationManager) {
		super();
		this.locationManager = locationManager;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Null fixes and fixes of type 63 are dropped, so the singleton keeps its previous values
		// and no observers are notified.
		if (location == null || location.getLocType() == 63) {
			return;
		}

		Location locationInfo = Location.getInstance();
		locationInfo.latitude = location.getLatitude();
		locationInfo.longitude = location.getLongitude();
		locationInfo.cityName = location.getCity();
		locationInfo.address = location.getAddrStr();
		ObserversManager.getInstance().notifyLocationListener();
	}
}
