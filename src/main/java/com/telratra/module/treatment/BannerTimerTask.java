/*
 * Timer task that advances the fragment's banner page index on each tick, cycling 0, 1, 2, 0.
 */
package com.telratra.module.treatment;

import android.util.Log;

import java.util.TimerTask;

class BannerTimerTask extends TimerTask {
	final TreatmentFragment fragment;
	BannerTimerTask(TreatmentFragment fragment) { this.fragment = fragment; }
	public void run() {
		Log.d("Treatmentfragment  ", " -- >>task --- ");
		// After updating the index, the task posts an empty message so the handler changes the
		// page, rather than this timer thread.
		fragment.currentItem = (1 + fragment.currentItem) % 3;
		fragment.mHandler.sendEmptyMessage(0);
	}
}
