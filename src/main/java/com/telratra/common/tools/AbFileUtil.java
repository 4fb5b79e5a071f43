/*
 * Gives the photo folder on external storage, writes byte arrays to files, and reads image files
 * into bitmaps. The reader can shrink an image to fit a box in three steps: it reads the bounds,
 * decodes at a power-of-two sample size, then scales exactly.
 */
package com.telratra.common.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.telratra.common.tools.constance.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件帮助类: photo folder on the SD card, writing bytes and reading bitmaps.
 */
public class AbFileUtil {

	/** The SD card folder for photos, or "" when no SD card is mounted. */
	public static String getDefaultImageDownPathDir() {
		// Only the MEDIA_MOUNTED state counts, so a read-only or removed card also gives "".
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return "";
		}
		return Constant.SD_IMAGE_CACHE;
	}

	/**
	 * Writes data to path, replacing what was there. With create the missing folders and the file
	 * are made; without it nothing is written unless the file already exists.
	 */
	public static void writeByteArrayToSD(String path, byte[] data, boolean create) {
		File file = new File(path);
		// Without create, a missing file stays missing and data is dropped without notice.
		if (!create && !file.exists()) {
			return;
		}
		File parent = file.getParentFile();
		if (create && parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Write failures are printed and swallowed, and the stream is closed in finally.
			out.write(data);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Reads an image file. type 1 scales it down to fit inside width x height (keeping its
	 * proportions); any other type reads it at full size. Returns null when the file is missing or
	 * is not an image.
	 */
	public static Bitmap getBitmapFromSD(File file, int type, int width, int height) {
		if (file == null || !file.exists()) {
			return null;
		}
		String path = file.getAbsolutePath();
		if (type != 1 || width <= 0 || height <= 0) {
			return BitmapFactory.decodeFile(path);
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		// 先按2的幂缩小读取, 再精确缩放
		int sampleSize = 1;
		// The sample size doubles while the halved image still covers the box in both directions.
		// For a 4000x3000 file and a 1000x1000 box it stops at 2: 4000/4 = 1000 would still fit,
		// but 3000/4 = 750 falls below 1000.
		while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		// The smaller ratio makes the whole image fit. About 2000x1500 decoded for 1000x1000 gives
		// min(0.5, 0.667) = 0.5 and a 1000x750 result. A ratio of 1 or more returns the bitmap
		// unenlarged.
		float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		if (scale >= 1f) {
			return bitmap;
		}
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
		// createScaledBitmap may return the same object, and that object must not be recycled.
		if (scaled != bitmap) {
			bitmap.recycle();
		}
		return scaled;
	}
}
