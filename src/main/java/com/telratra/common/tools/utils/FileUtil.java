/*
 * Deletes a file tree depth first, removing children before their folder.
 */
package com.telratra.common.tools.utils;

import android.text.TextUtils;

import java.io.File;

/**
 * 文件操作.
 */
public class FileUtil {

	/**
	 * Deletes everything below filePath; with deleteThisPath filePath itself (folder or file) goes
	 * too.
	 */
	public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
		if (TextUtils.isEmpty(filePath)) {
			return;
		}
		File file = new File(filePath);
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File child : files) {
					// Children always go first, so a folder is already empty when its own delete
					// runs; File.delete fails on a non-empty folder.
					deleteFolderFile(child.getAbsolutePath(), true);
				}
			}
		}
		if (deleteThisPath) {
			file.delete();
		}
	}
}
