/*
 * Groups one text row's name, address, distance and phone views into one holder.
 */
package com.telratra.adapter;

import android.widget.TextView;

final class TextItemHolder {
	public TextView nameView;
	public TextView addressView;
	public TextView distanceView;
	public TextView phoneView;
}
