/*
 * Holds a URL and an error code so that notifyOnProgressError can run later, on whichever thread
 * executes this Runnable.
 */
package com.telratra.common.downloader;

class ProgressErrorNotifier implements Runnable {
	private final String url;
	private final int errorCode;
	final PDFfileDownloader downloader;

	ProgressErrorNotifier(PDFfileDownloader downloader, String url, int errorCode) {
		this.downloader = downloader;
		this.url = url;
		this.errorCode = errorCode;
	}

	@Override
	public void run() {
		downloader.notifyOnProgressError(url, errorCode);
	}
}
