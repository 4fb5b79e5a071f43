// Stand-in for Baidu Location SDK's com.baidu.location.LocationClientOption (not served): keeps
// the options the app sets; the stand-in LocationClient reads its fix from a setting whatever they
// are.
package com.baidu.location;

public class LocationClientOption {

	/**
	 * Only Battery_Saving exists here, while Baidu's LocationMode also has high-accuracy and
	 * device-sensor modes.
	 */
	public enum LocationMode {
		Battery_Saving
	}

	boolean openGps;
	String prodName;
	boolean isNeedAddress;
	String coorType;
	LocationMode locationMode;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setLocationMode(LocationMode locationMode) {
		this.locationMode = locationMode;
	}
}
