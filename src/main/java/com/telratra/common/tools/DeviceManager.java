/*
 * Gathers device build facts and the app version into string maps, and reads screen size and
 * density from the context's display metrics. It also compares the logged-in user's mobile number
 * with a string resource to detect the test account.
 */
package com.telratra.common.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.telratra.R;
import com.telratra.entity.User;
import com.telratra.service.UserService;

import java.util.HashMap;

/**
 * 设备信息: device and package facts, screen size, and the test-account check.
 */
public class DeviceManager {

	/** Build facts of the device, written into the crash log. */
	public static HashMap<String, String> getDeviceInfo() {
		HashMap<String, String> infos = new HashMap<String, String>();
		infos.put("MANUFACTURER", Build.MANUFACTURER);
		infos.put("BRAND", Build.BRAND);
		infos.put("MODEL", Build.MODEL);
		infos.put("DEVICE", Build.DEVICE);
		infos.put("PRODUCT", Build.PRODUCT);
		infos.put("DISPLAY", Build.DISPLAY);
		infos.put("FINGERPRINT", Build.FINGERPRINT);
		infos.put("VERSION.RELEASE", Build.VERSION.RELEASE);
		infos.put("VERSION.SDK_INT", String.valueOf(Build.VERSION.SDK_INT));
		return infos;
	}

	/** versionName and versionCode of this app; empty when the package cannot be read. */
	public static HashMap<String, String> getPackageInfo(Context context) {
		HashMap<String, String> infos = new HashMap<String, String>();
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			// A null versionName is stored as the text "null", so no value in the map is null.
			infos.put("versionName", info.versionName == null ? "null" : info.versionName);
			infos.put("versionCode", String.valueOf(info.versionCode));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return infos;
	}

	/**
	 * This is the pixel width the resources report for the current configuration.
	 */
	public static int getDeviceWidthInPixels(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getDeviceHeightInPixels(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Returns the same value as getDeviceWidthInPixels.
	 */
	public static int getScreenWidth(Context context) {
		return getDeviceWidthInPixels(context);
	}

	public static int dip2px(Context context, int dip) {
		// Adding 0.5 before the int cast rounds to the nearest pixel: 5 dip at density 1.5 gives
		// 7.5 + 0.5 = 8.0, so 8 px rather than 7.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 测试用户: the logged-in account is the test account (mobile number R.string.phoneNumtest).
	 * A test user may look around but not change data.
	 */
	public static boolean isTestUser(Context context) {
		// A missing user or mobile number yields false before the string compare, so a logged-out
		// app is never treated as the test user.
		User user = UserService.getLoginUserInfo(context);
		return user != null && user.getMobile() != null
				&& user.getMobile().equals(context.getString(R.string.phoneNumtest));
	}
}
