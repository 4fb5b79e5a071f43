/*
 * Adapter for a grid of images backed by a list of strings. Each cell inflates
 * grid_image_item_layout. Every item except the last is a file path loaded through the gallery
 * ImageLoader, while the last item is parsed as a drawable resource id.
 */
package com.telratra.module.heath;

import com.telratra.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telratra.module.heath.gallery.util.ImageLoader;

import java.util.List;

class ImageGridAdapter extends BaseAdapter {

	private List items;
	private LayoutInflater inflater;


	public ImageGridAdapter(Context context, List items) {
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	public void clearCache() {
		// Clears the shared gallery ImageLoader singleton, which affects every user of it, not
		// just this grid.
		ImageLoader.getInstance().clear();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.grid_image_item_layout,
				parent, false);
		ImageView imageview = (ImageView) view.findViewById(R.id.item_imageview);
		String filePath = (String) this.items.get(position);
		// the last item holds a drawable resource id instead of a file path
		if (position == items.size() - 1) {
			imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// Integer.parseInt throws NumberFormatException if the last item is not numeric, so
			// callers must append the resource id as a decimal string.
			imageview.setImageResource(Integer.parseInt(filePath));
		}else {
			ImageLoader.getInstance().loadBitmap(filePath, imageview, true, false);
		}
		return view;
	}
}
