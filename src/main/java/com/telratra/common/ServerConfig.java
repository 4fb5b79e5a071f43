/*
 * Loads server.properties from the app's assets and copies its server.url value into
 * AppConfig.REQUESTURL, which the requests depend on.
 */
package com.telratra.common;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the server address from the asset server.properties (key server.url) that ships with the
 * app.
 */
public class ServerConfig {
	private static final String	CONFIG_FILE	= "server.properties";
	private static final String	KEY_URL		= "server.url";

	public static void init(Context context) {
		Properties properties = new Properties();
		InputStream in = null;
		try {
			in = context.getAssets().open(CONFIG_FILE);
			properties.load(in);
			// A file without the key sets REQUESTURL to null.
			AppConfig.REQUESTURL = properties.getProperty(KEY_URL);
		} catch (IOException e) {
			// A missing or unreadable file is only logged, and REQUESTURL keeps its earlier value.
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
