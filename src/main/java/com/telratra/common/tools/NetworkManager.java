/*
 * Answers connectivity questions from ConnectivityManager's active network. A missing service or
 * no active network counts as not connected.
 */
package com.telratra.common.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态: read from the device's active network.
 */
public class NetworkManager {

	/** True when the active network is connected. */
	public static boolean isConnnected(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	/** True when the active network is a connected Wi-Fi network. */
	public static boolean isWiFiEnabled(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		// With connected mobile data, or any type other than TYPE_WIFI, this gives false even if
		// Wi-Fi hardware is on.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager == null ? null : manager.getActiveNetworkInfo();
	}
}
