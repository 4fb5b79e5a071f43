/*
 * Holds app-wide settings and flags as public static fields that any code reads and writes
 * directly, with no locking. Every value goes back to the defaults here when the process starts
 * again. REQUESTURL has no initializer, so it stays null until ServerConfig.init assigns it.
 */
package com.telratra.common;

/**
 * Settings and flags shared by the whole app. They live only as long as the process.
 */
public class AppConfig {
	/** Server endpoint for every request; ServerConfig.init sets it from the asset server.properties. */
	public static String	REQUESTURL;

	/** Whether the json field of a request is encoded (DataUtils.encodeRequest). */
	public static boolean	isEncrypt	                    = false;

	/** Last result of PDFfileDownloader.isAutoDownload: report PDFs are downloaded in the background. */
	public static boolean	m_AUTO_DOWNLOAD_PDF	            = false;

	/** Set when the gesture lock should be shown at the next resume. */
	public static boolean	m_FIRST_TIME_SINCE_APP_START	= false;

	/** Set while the logged-in user has a gesture lock. */
	public static boolean	m_NEED_GESTURE_LOCK	            = false;

	/** When set, only printed images of a hospital report may be opened in full. */
	public static boolean	m_IsAppLimited	                = false;

	/** Time in ms at which the app went to the background, 0 when it did not. */
	public static long		m_TimeRunInBackground	        = 0;

	/** Request codes from R.array.need_to_refresh_request_code, each followed by a comma. */
	public static String	request_code	                = "";

	/**
	 * Has the same effect as assigning m_AUTO_DOWNLOAD_PDF directly.
	 */
	public static void setM_AUTO_DOWNLOAD_PDF(boolean autoDownloadPdf) {
		m_AUTO_DOWNLOAD_PDF = autoDownloadPdf;
	}
}
