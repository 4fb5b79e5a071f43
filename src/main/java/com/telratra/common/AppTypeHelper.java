package com.telratra.common;

/**
 * Keeps AppConfig.m_IsAppLimited up to date. It is called at app start and after each login.
 */
public class AppTypeHelper {
	/**
	 * No request or setting in the app names the app type, so AppConfig.m_IsAppLimited keeps
	 * its current value here.
	 */
	public static void updateAppTypeLimit() {
	}
}
