/*
 * Shows one image in a zoomable PhotoView using Universal Image Loader. onCreate reads the
 * thumbnail and full URLs from the arguments and builds both option sets. onCreateView wires up
 * the view and the progress bar, and onActivityCreated starts loading. If the two URLs differ, the
 * thumbnail loads first with a listener that holds the full-image listener; otherwise the full
 * image loads directly with progress reporting. onDestroyView cancels any pending display task for
 * the view.
 */
package com.telratra.module.heath;

import com.telratra.R;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.telratra.base.BaseFragment;
import com.telratra.common.view.RoundProgressBar;

import uk.co.senab.photoview.PhotoView;

public class ImageDetailFragment extends BaseFragment {
	String mImageUrl;
	PhotoView mImageView;
	RoundProgressBar progressBar;

	DisplayImageOptions options;

	private String mThumbnailUrl;

	private DisplayImageOptions thumbnailOptions;

	int count;

	/**
	 * This is the scale type that onCreate passes to initOptions; it is NONE_SAFE unless changed
	 * before onCreate.
	 */
	ImageScaleType imageScaleType = ImageScaleType.NONE_SAFE;

	ImageScaleType[] scaleType = { ImageScaleType.NONE_SAFE,
			ImageScaleType.EXACTLY, ImageScaleType.EXACTLY_STRETCHED };

	public ImageDetailFragment() {
	}

	/**
	 * config the default options
	 */
	final DisplayImageOptions initOptions(boolean isLarge,
			ImageScaleType scaleType) {
		// Full-size options cache on disk but not in memory, honour EXIF orientation and fade in
		// over 300 ms.
		options = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.considerExifParams(true).imageScaleType(scaleType)
				.displayer(new FadeInBitmapDisplayer(300))
				.bitmapConfig(isLarge ? Bitmap.Config.RGB_565 : Bitmap.Config.RGB_565).build();
		return options;
	}

	/**
	 * config thumbnail default options
	 */
	private DisplayImageOptions initThumbnailOption() {
		// Thumbnail options also cache in memory and subsample by an integer factor. An empty URI
		// shows image_bg, and a failed load shows compose_pic_add.
		thumbnailOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image_bg)
				.showImageOnFail(R.drawable.compose_pic_add)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.displayer(new FadeInBitmapDisplayer(300)).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		return thumbnailOptions;
	}

	/**
	 * Bundles both URLs under the keys thumbnail and url, which onCreate reads back.
	 */
	public static ImageDetailFragment newInstance(String thumbnailUrl,
			String imageUrl) {
		final ImageDetailFragment f = new ImageDetailFragment();

		final Bundle args = new Bundle();
		args.putString("thumbnail", thumbnailUrl);
		args.putString("url", imageUrl);

		f.setArguments(args);

		return f;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ImageDetailLoadingListener imageDetailLoadingListener = new ImageDetailLoadingListener(
				this);
		ThumbnailLoadingListener listener = new ThumbnailLoadingListener(this,
				imageDetailLoadingListener);
		// mThumbnailUrl must be non-null here, because equals is called on it, so the fragment
		// needs the arguments that newInstance sets.
		if (!mThumbnailUrl.equals(mImageUrl)) {
			ImageLoader.getInstance().displayImage(mThumbnailUrl, mImageView,
					thumbnailOptions, listener);
		} else {
			ImageLoader.getInstance().displayImage(mImageUrl, mImageView,
					options, imageDetailLoadingListener,
					new ImageProgressListener(this));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mImageUrl = getArguments() != null ? getArguments().getString("url")
				: null;
		mThumbnailUrl = getArguments() != null ? getArguments().getString(
				"thumbnail") : null;
		initOptions(true, imageScaleType);
		initThumbnailOption();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.image_detail_fragment,
				container, false);
		mImageView = (PhotoView) v.findViewById(R.id.item_imageview);
		mImageView.setOnPhotoTapListener(new PhotoTapListener(this));
		progressBar = (RoundProgressBar) v.findViewById(R.id.progressBar);
		return v;
	}

	@Override
	public void onDestroyView() {
		// Cancels the pending load before the view goes away, so the loader stops targeting this
		// PhotoView.
		ImageLoader.getInstance().cancelDisplayTask(mImageView);
		super.onDestroyView();
	}

}
