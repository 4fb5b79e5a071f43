/*
 * Shows the download progress of the full image started by ThumbnailLoadingListener as a
 * percentage on that listener's fragment's progress bar.
 */
package com.telratra.module.heath;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

class ThumbnailProgressListener implements ImageLoadingProgressListener{
	final ThumbnailLoadingListener thumbnailListener;
	
	ThumbnailProgressListener(ThumbnailLoadingListener thumbnailListener) {
		this.thumbnailListener =thumbnailListener;
	}
	@Override
	public void onProgressUpdate(String imageUri, View view, int current,
			int total) {
		// Uses the same rounding as ImageProgressListener: 512 of 2048 becomes 25.
		thumbnailListener.fragment.progressBar.setProgress(Math.round(100.0f * current / total));
	}

}
