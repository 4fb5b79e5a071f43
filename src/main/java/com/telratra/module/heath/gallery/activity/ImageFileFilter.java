/*
 * A filename filter by suffix, usable from GalleryActivity or ImageScanRunnable; both constructors
 * ignore their argument and the filter keeps no state.
 */
package com.telratra.module.heath.gallery.activity;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the image files the gallery scans for: .jpg, .jpeg and .png.
 */
class ImageFileFilter implements FilenameFilter {

	ImageFileFilter(GalleryActivity activity) {
	}

	ImageFileFilter(ImageScanRunnable runnable) {
	}

	@Override
	public boolean accept(File dir, String filename) {
		// The match is case-sensitive: a name ending in .JPG is rejected.
		return filename.endsWith(".jpg") || filename.endsWith(".jpeg") || filename.endsWith(".png");
	}
}
