/*
 * Loads an image in two stages. When the thumbnail finishes, it is shown at once in the fragment's
 * image view. Then the full image is requested into the same view, using the fragment's options,
 * the wrapped listener and a progress listener for the bar. The thumbnail's other callbacks keep
 * the do-nothing versions from SimpleImageLoadingListener.
 */
package com.telratra.module.heath;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.telratra.common.tools.LogManager;

class ThumbnailLoadingListener extends SimpleImageLoadingListener{
	private static final String TAG = "ImageDetailFragment";
	private final SimpleImageLoadingListener listener;
	final ImageDetailFragment fragment;
	
	 ThumbnailLoadingListener (ImageDetailFragment fragment,SimpleImageLoadingListener listener){
		this.fragment =fragment;
		this.listener =listener;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		LogManager.d(TAG,"thumbnailCallback onLoadingComplete");
		fragment.mImageView.setImageBitmap(loadedImage);
		// The full image's callbacks go to the wrapped listener, not to this one, so the two-stage
		// chain runs once per thumbnail load.
		ImageLoader.getInstance().displayImage(fragment.mImageUrl, fragment.mImageView, fragment.options, listener,new ThumbnailProgressListener(this));
	}
	
	
}
