/*
 * Compresses a bitmap into an in-memory byte array in the given format at quality 100.
 */
package com.telratra.common.tools;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 图片帮助类.
 */
public class AbImageUtil {

	/**
	 * The bitmap compressed in format at full quality; null for a null bitmap. With needRecycle
	 * the bitmap is recycled afterwards.
	 */
	public static byte[] bitmap2Bytes(Bitmap bitmap, Bitmap.CompressFormat format, boolean needRecycle) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(format, 100, out);
		// Recycling after compress is fine because the bytes are already in out. The caller must
		// not use the bitmap afterwards.
		if (needRecycle) {
			bitmap.recycle();
		}
		return out.toByteArray();
	}
}
