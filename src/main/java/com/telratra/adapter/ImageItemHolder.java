/*
 * Groups one row's name, price, type and photo views into a single plain holder object.
 */
package com.telratra.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ImageItemHolder {
	public TextView nameView;
	public TextView priceView;
	public TextView typeView;
	public ImageView photoView;
}
