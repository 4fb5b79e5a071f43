// Stand-in for Baidu Location SDK's com.baidu.location.LocationClient (not served). A device
// stand-in: there is no positioning here. start() and requestLocation() hand the registered
// listeners one fix read from the class path resource baidu/location.properties (keys latitude,
// longitude, radius, city, address, locType), posted to the main looper as the SDK calls back.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class LocationClient {

	private static final String SETTING = "baidu/location.properties";

	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private LocationClientOption mOption;
	private boolean mStarted;
	/** A fix is posted and not yet delivered; one more request is answered by that fix. */
	private boolean mPending;

	/**
	 * The context is ignored here, while Baidu's client uses it to run its positioning service.
	 */
	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		mListeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	public boolean isStarted() {
		return mStarted;
	}

	public void start() {
		if (!mStarted) {
			mStarted = true;
			postFix();
		}
	}

	public void stop() {
		mStarted = false;
	}

	/** Asks a started client for a fix; a stopped client gives none. */
	public void requestLocation() {
		if (mStarted) {
			postFix();
		}
	}

	private void postFix() {
		if (mPending) {
			return;
		}
		mPending = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				mPending = false;
				if (!mStarted) {
					return;
				}
				BDLocation location = readFix();
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	private static BDLocation readFix() {
		InputStream in = LocationClient.class.getClassLoader().getResourceAsStream(SETTING);
		if (in == null) {
			throw new IllegalStateException(SETTING + " is not on the class path");
		}
		Properties p = new Properties();
		try {
			try {
				p.load(new InputStreamReader(in, "UTF-8"));
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("cannot read " + SETTING, e);
		}
		BDLocation location = new BDLocation();
		location.locType = Integer.parseInt(p.getProperty("locType").trim());
		location.latitude = Double.parseDouble(p.getProperty("latitude").trim());
		location.longitude = Double.parseDouble(p.getProperty("longitude").trim());
		location.radius = Float.parseFloat(p.getProperty("radius", "0").trim());
		location.city = p.getProperty("city");
		location.addrStr = p.getProperty("address");
		return location;
	}
}
