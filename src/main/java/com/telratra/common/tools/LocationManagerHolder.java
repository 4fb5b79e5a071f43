/*
 * Its single enum constant creates one LocationManager when the enum loads and returns that same
 * instance on every call.
 */
package com.telratra.common.tools;

enum LocationManagerHolder {
	Instance;

	private LocationManager locationManager = new LocationManager();

	final LocationManager getLocationManager() {
		return locationManager;
	}
}
