/*
 * Wraps one location client built on the application context, with GPS off and address lookup on.
 * The shared instance comes from LocationManagerHolder, and callers start, request, stop and
 * unregister through it. Results go to mBDListener, which the constructor registers.
 */
package com.telratra.common.tools;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.telratra.app.MyApplication;

public class LocationManager {

	private static final String TAG = "LocationManager";
	private LocationClient mLocClient;
	private boolean isFirstLoc = true;
	private BaiduLocationListener mBDListener = new BaiduLocationListener(this);

	LocationManager(){

		mLocClient = new LocationClient(MyApplication.getM_Context());
		mLocClient.registerLocationListener(mBDListener);

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(false);// 是否打开GPS
		option.setProdName("com.telratra");
		option.setIsNeedAddress(true);
		option.setCoorType("bd09ll");// 设置地图坐标系
		mLocClient.setLocOption(option);// 设置定位参数
	}

	public static LocationManager getInstance() {
		return LocationManagerHolder.Instance.getLocationManager();
	}

	/**
	 * Starts the client first if it is not running, so a single call also works after stop.
	 */
	public void requestLocation() {
		if (!mLocClient.isStarted()) {
			mLocClient.start();
		}
		mLocClient.requestLocation();
	}

	public void start() {
		if (mLocClient != null) {
			mLocClient.start();
		}
	}


	public void stop() {
		if (mLocClient != null) {
			mLocClient.stop();
		}
		LogManager.i(TAG, " stop location client : " + mLocClient);
	}

	/**
	 * After this, results no longer reach mBDListener, and only the constructor registers it
	 * again.
	 */
	public void unregisterLocation() {
		if (mLocClient != null) {
			mLocClient.unRegisterLocationListener(mBDListener);
		}
	}

	public interface OnLocationListener {
	    void onReceiveLocation();
	}
}
