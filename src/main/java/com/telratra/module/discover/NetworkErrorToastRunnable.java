/*
 * Shows a short HeadToast asking the user to check the network, using the fragment activity's
 * application context.
 */
package com.telratra.module.discover;

import android.widget.Toast;

import com.telratra.common.view.HeadToast;

class NetworkErrorToastRunnable implements Runnable {
	final DiscoverHeathItemFragment fragment;

	NetworkErrorToastRunnable(DiscoverHeathItemFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// getActivity() must still return the attached activity when this runs.
		HeadToast.showMsg(fragment.getActivity().getApplicationContext(),
				"您的网络好像出了问题，请检查", Toast.LENGTH_SHORT);

	}
}
