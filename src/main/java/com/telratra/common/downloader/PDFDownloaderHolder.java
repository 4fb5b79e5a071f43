/*
 * Enum singleton that makes one PDFfileDownloader when the enum initialises and always returns
 * that same instance.
 */
package com.telratra.common.downloader;

enum PDFDownloaderHolder {

	Instance;

	private PDFfileDownloader downloader;

	private PDFDownloaderHolder() {

		downloader = new PDFfileDownloader();
	}

	final PDFfileDownloader getDownloader() {
		return downloader;
	}

}
