package com.telratra.common.downloader;

/**
 * 文件下载过程中回调相关方法
 */
public interface OnDownloadProgressListener {
	/**
	 * 下载过程中，返回文件的大小
	 * @param path
	 * @param maxSize 文件大小
	 * @param pos 当前下载的位置
	 */
	public void onDownloadSize(String path, int maxSize, int pos);
	
	/**
	 * Called when downloading path fails, with that failure's code.
	 */
	public void onDownloadError(String path, int code);
	
}
