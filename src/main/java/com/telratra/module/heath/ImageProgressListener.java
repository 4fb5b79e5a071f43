/*
 * Turns the loader's byte progress for a download into a percentage on the fragment's progress
 * bar.
 */
package com.telratra.module.heath;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

class ImageProgressListener implements ImageLoadingProgressListener {

	private final ImageDetailFragment fragment;
	ImageProgressListener(ImageDetailFragment fragment) {
		this.fragment =fragment;
	}
	@Override
	public void onProgressUpdate(String imageUri, View view, int current,
			int total) {
		// Float math avoids integer division; for example, 300 of 1200 gives round(25.0) = 25.
		fragment.progressBar.setProgress(Math.round(100.0f * current / total));
	}

}
