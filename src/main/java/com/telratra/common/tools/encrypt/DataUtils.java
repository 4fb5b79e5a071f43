/*
 * Encodes a request JSON object as a single Base64 line for the json form field; "{}" becomes
 * e30=.
 */
package com.telratra.common.tools.encrypt;

import android.util.Base64;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Encoding of the request's json field, used when AppConfig.isEncrypt is set: Base64 (no line
 * breaks) of the UTF-8 JSON text. The server decodes the field the same way.
 */
public class DataUtils {

	public static String encodeRequest(JSONObject request) throws JSONException {
		// The fixed UTF-8 charset keeps Chinese text the same whatever the device's default
		// charset is.
		return Base64.encodeToString(request.toString().getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
	}
}
