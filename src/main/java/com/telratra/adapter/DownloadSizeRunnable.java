/*
 * Turns one byte report into a percentage, records it with the ArchiveAdapter under the PDF's URL
 * and sets it on that row's bar. When the received bytes reach the size, it hides the bar, drops
 * the URL from mProgressMaps and clears mCurDownloadPdfUrl if it names this URL.
 */
package com.telratra.adapter;

import android.view.View;

import com.telratra.common.view.RoundProgressBar;

/**
 * Shows one PDF download progress report on the row's bar; posted to the adapter's handler.
 */
class DownloadSizeRunnable implements Runnable {
	final ArchiveAdapter adapter;
	private final int maxSize;
	private final int pos;
	private final String url;

	/**
	 * maxSize is the file size and pos the bytes received so far, the order in which
	 * OnDownloadProgressListener.onDownloadSize delivers them.
	 */
	DownloadSizeRunnable(ArchiveAdapter adapter, int maxSize, int pos, String url) {
		this.adapter = adapter;
		this.maxSize = maxSize;
		this.pos = pos;
		this.url = url;
	}

	@Override
	public void run() {
		// Percent received, e.g. 512 of 2048 gives 25. An unknown size (0 or less) shows nothing.
		int progress = maxSize > 0 ? (int) (pos * 100L / maxSize) : 0;
		adapter.updateProgressMap(url, progress);
		RoundProgressBar bar = adapter.setBarProgress(url, progress);

		// Once the whole file is in, the bar goes away; a later tap opens the PDF.
		if (maxSize > 0 && pos >= maxSize) {
			if (bar != null) {
				bar.setVisibility(View.GONE);
			}
			adapter.mProgressMaps.remove(url);
			// Only a marker naming this URL is cleared, so a marker for another PDF stays as it
			// is.
			if (url.equals(adapter.mCurDownloadPdfUrl)) {
				adapter.mCurDownloadPdfUrl = "";
			}
		}
	}
}
