/*
 * Moves the fragment's ViewPager to the page index held in the fragment's currentItem each time a
 * message arrives. It does nothing while the pager is still null.
 */
package com.telratra.module.treatment;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class BannerHandler extends Handler  {
	final TreatmentFragment fragment;
	BannerHandler(TreatmentFragment fragment) { this.fragment = fragment; }
	public void handleMessage(Message msg) {
		if (null != fragment.viewPager) {
			Log.d("TreatmentFragment", " handleMessage -- >> task --- ");
			fragment.viewPager.setCurrentItem(fragment.currentItem);
		}
	}
	
}
