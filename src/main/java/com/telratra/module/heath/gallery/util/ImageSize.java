package com.telratra.module.heath.gallery.util;

/**
 * Pixel size used for decoding; getImageViewWidth fills both fields.
 */
class ImageSize {

	int width;
	int height;
}
