/*
 * An LruCache whose budget is counted in bytes: each entry weighs its bitmap's row bytes times its
 * height, and the least recently used entries are evicted once the total passes maxBytes.
 */
package com.telratra.module.heath.gallery.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Memory cache of decoded bitmaps by path, sized in bytes.
 */
class BitmapLruCache extends LruCache<String, Bitmap> {
	final ImageLoader loader;

	BitmapLruCache(ImageLoader loader, int maxBytes) {
		super(maxBytes);
		this.loader = loader;
	}

	@Override
	protected int sizeOf(String key, Bitmap bitmap) {
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
}
