/*
 * Tap callback for PhotoViewAttacher that holds the ImageDetailFragment it serves and acts on that
 * fragment's host activity; the tap's x and y are not used.
 */
package com.telratra.module.heath;

import android.app.Activity;
import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * A tap on the image closes the viewer, the same way the back key does.
 */
class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {
	final ImageDetailFragment fragment;

	PhotoTapListener(ImageDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPhotoTap(View view, float x, float y) {
		Activity activity = fragment.getActivity();
		// getActivity is null once the fragment is detached, so a late tap does nothing.
		if (activity != null) {
			// RESULT_OK keeps the film list open; a cancelled result would close it too.
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}
}
