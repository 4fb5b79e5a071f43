/*
 * Receives the image loader's callbacks for the full image of an ImageDetailFragment. When loading
 * starts it shows the fragment's progress bar; on success it hides the bar and puts the bitmap
 * into the fragment's image view. On failure it maps the failure type to a message and shows a
 * short toast. On out-of-memory it instead starts a new load with the next scale type, if one is
 * left. It reads and changes the fragment's count and imageScaleType fields directly.
 */
package com.telratra.module.heath;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.telratra.common.tools.LogManager;

class ImageDetailLoadingListener extends SimpleImageLoadingListener {
	private static final String TAG = "ImageDetailFragment";
	final ImageDetailFragment fragment;

	ImageDetailLoadingListener(ImageDetailFragment fragment) {
		this.fragment =fragment;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		LogManager.d(TAG, " onLoadingComplete");
		fragment.progressBar.setVisibility(View.GONE);
		fragment.mImageView.setImageBitmap(loadedImage);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		String message = null;
		// Stays true unless an out-of-memory retry is started, so a retry keeps the progress bar
		// up and shows no toast.
		boolean showToast =true; 
		switch (failReason.getType()) {
		case IO_ERROR:
			message = "下载错误，请检查网络";
			break;
		case DECODING_ERROR:
			message = "图片无法显示";
			break;
		case NETWORK_DENIED:
			message = "网络有问题，无法下载";
			break;
		// Retries the same URL into the same view with this listener, taking the next entry of
		// fragment.scaleType. Once count reaches scaleType.length, the failure is shown instead.
		case OUT_OF_MEMORY:
			message = "图片太大无法显示";
			// 内存不足时换下一种缩放方式重新加载
			if(fragment.count< fragment.scaleType.length) {
			// With count 0 the first scale type is used. Count is only incremented after the new
			// load is queued, so each retry moves one entry further.
			fragment.imageScaleType =fragment.scaleType[fragment.count];
			DisplayImageOptions options = fragment.initOptions(false,fragment.imageScaleType);
			// Passing this listener again sends a second out-of-memory failure back here, which
			// then tries the following scale type.
			ImageLoader.getInstance().displayImage(fragment.mImageUrl, fragment.mImageView, options,this);
			fragment.count++;
			showToast =false;
			}
			break;
		case UNKNOWN:
			message = "未知的错误";
			break;
		}
		// Without braces, only the next statement is guarded. The toast below checks showToast
		// again on its own.
		if(showToast)
		fragment.progressBar.setVisibility(View.GONE);
			// getActivity returns null once the fragment is detached, and the toast is skipped
			// then.
			if (fragment.getActivity() !=null && showToast)
		  Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		fragment.progressBar.setVisibility(View.VISIBLE);
	}
}
