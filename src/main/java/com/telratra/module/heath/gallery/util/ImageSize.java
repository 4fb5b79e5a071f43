package com.telratra.module.heath.gallery.util;

/**
 * Pixel size used for decoding; getImageViewSize fills both fields.
 */
class ImageSize {

	int width;
	int height;
}
