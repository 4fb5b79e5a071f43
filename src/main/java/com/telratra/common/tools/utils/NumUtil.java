/*
 * Boxes an int count so it can be passed to String.format; no formatting happens here.
 */
package com.telratra.common.tools.utils;

/**
 * Numbers for String.format in languages other than Chinese (UploadPhotoActivity
 * getStringFormatByLocal).
 */
public class NumUtil {

	/**
	 * The count as an Integer: the format strings take it with %d (e.g. R.string.upload_file_fail_num
	 * "%d张照片上传失败"), and %d accepts only whole-number types, so it must not become a String.
	 */
	public static Integer analyze(int num) {
		return Integer.valueOf(num);
	}
}
