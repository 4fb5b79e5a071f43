/*
 * Shows an array of image URLs as a grid. Each cell is an ImageView, either recycled or inflated
 * from item_grid_image, and the universal image loader fills it using the display options given to
 * the constructor.
 */
package com.telratra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telratra.R;

/**
 * Grid of images given by URL (http:// or file://), loaded with the universal image loader. A
 * null array shows an empty grid.
 */
public class ImageAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private String[] mImageUrls;
	private DisplayImageOptions mOptions;

	public ImageAdapter(Context context, String[] imageUrls, DisplayImageOptions options) {
		mInflater = LayoutInflater.from(context);
		mImageUrls = imageUrls;
		mOptions = options;
	}

	@Override
	public int getCount() {
		return mImageUrls == null ? 0 : mImageUrls.length;
	}

	@Override
	public Object getItem(int position) {
		// The list asks only for positions below getCount, and getCount is 0 for a null array.
		return mImageUrls[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast needs item_grid_image to have an ImageView as its root. A recycled view is
		// always one this method returned earlier.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = (ImageView) mInflater.inflate(R.layout.item_grid_image, parent, false);
		}
		ImageLoader.getInstance().displayImage(mImageUrls[position], imageView, mOptions);
		return imageView;
	}
}
