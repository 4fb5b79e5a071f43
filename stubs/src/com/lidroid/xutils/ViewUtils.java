// Stand-in for xUtils' com.lidroid.xutils.ViewUtils (not served). inject fills fields and
// handlers marked with xUtils annotations; the app's classes carry none (views are found with
// findViewById), so there is nothing to inject.
package com.lidroid.xutils;

import android.app.Activity;

public class ViewUtils {

	public static void inject(Activity activity) {
	}
}
