/*
 * Builds a URL-encoded form from a request code and a JSON object and posts it with a new Apache
 * HttpClient on every call. The UTF-8 reply body is parsed into a JSONObject, and every failure
 * collapses into a null result.
 */
package com.telratra.common.tools;

import com.telratra.common.AppConfig;
import com.telratra.common.tools.encrypt.DataUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 服务器请求: the form POST of every request code, as NetUtil.postForMsg does it, plus the
 * encoding of the json field when AppConfig.isEncrypt is set.
 */
public class HttpConnectionManager {

	private static final String TAG = "HttpConnectionManager";

	/**
	 * Posts the form fields code and json (UTF-8) to AppConfig.REQUESTURL. Returns the reply as a
	 * JSONObject, or null when the request fails or the reply is not a JSON object.
	 */
	public static JSONObject HttpClientByPost(String code, JSONObject json) {
		// The call blocks until the reply arrives, so run it off the UI thread.
		try {
			HttpPost post = new HttpPost(AppConfig.REQUESTURL);
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("code", code));
			// A null json throws here, is caught below, and also yields null.
			nvps.add(new BasicNameValuePair("json", AppConfig.isEncrypt ? DataUtils.encodeRequest(json) : json.toString()));
			post.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
			// The log shows the plain JSON even when the posted field is encoded.
			LogManager.i(TAG, "code:" + code + "----请求头:" + json.toString());
			HttpClient client = new DefaultHttpClient();
			HttpResponse response = client.execute(post);
			// A body that is not a JSON object, such as an HTML error page, makes the constructor
			// throw, and the method returns null.
			return new JSONObject(EntityUtils.toString(response.getEntity(), HTTP.UTF_8));
		} catch (Exception e) {
			LogManager.i(TAG, "code:" + code + " 网络请求失败: " + e);
			return null;
		}
	}
}
