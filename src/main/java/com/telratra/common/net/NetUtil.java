/*
 * Sends HTTP requests with Apache HttpClient and turns response bodies into JSONObject values,
 * returning null whenever a request cannot be built, sent or parsed. The GET and form POST helpers
 * both end in getRespose, which creates a new DefaultHttpClient and parses the body only on status
 * 200. The Context overloads first ask NetworkManager about connectivity and return null when
 * offline. postForMsg and postForMsgAll post a form to AppConfig.REQUESTURL with a "code" field
 * naming the request and a "json" field carrying the body, each with its own new client.
 */
package com.telratra.common.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.telratra.app.MyApplication;
import com.telratra.common.AppConfig;
import com.telratra.common.tools.LogManager;
import com.telratra.common.tools.NetworkManager;
import com.telratra.common.tools.encrypt.DataUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All helpers are static except postForMsgAll, which needs a NetUtil instance.
 */
public final class NetUtil {

	private static final String TAG = "NetUtil";

	/**
	 * A non-200 status or an unparseable body from getRespose comes back as null.
	 */
	public static JSONObject getResponseForGet(String url) {
		HttpGet httpGet = new HttpGet(url);
		return getRespose(httpGet);
	}

	/**
	 * When NetworkManager reports no connection for context, null is returned without any request
	 * being made.
	 */
	public static JSONObject getResponseForGet(String url, Context context) {
		if (NetworkManager.isConnnected(context))
			return getResponseForGet(url);
		else
			return null;
	}

	public static JSONObject getResponseForPost(String url, List<NameValuePair> param) {
		JSONObject jsonObject = null;
		// Both a null url and an empty one return null without building a request.
		if (null != url) {
			if (TextUtils.isEmpty(url))
				return null;
			HttpPost httpPost = new HttpPost(url);

			try {
				// UTF-8, as the JSON posts below.
				httpPost.setEntity(new UrlEncodedFormEntity(param, HTTP.UTF_8));
				// If building the entity throws, jsonObject stays null and is returned as is.
				jsonObject = getRespose(httpPost);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return jsonObject;
	}

	/**
	 * Same offline short-circuit as the GET overload: no connection means null and no request.
	 */
	public static JSONObject getResponseForPost(String url, List<NameValuePair> param, Context context) {
		if (NetworkManager.isConnnected(context))
			return getResponseForPost(url, param);
		else
			return null;
	}

	/**
	 * Only status 200 is parsed; for example a 404 skips parsing and falls through to return null,
	 * as do protocol, I/O and JSON errors.
	 */
	public static JSONObject getRespose(HttpUriRequest httpRequest) {
		HttpClient httpClient = new DefaultHttpClient();

		try {
			// 发出HTTP request
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			// 若状态码为200 ok
			if (HttpStatus.SC_OK == httpResponse.getStatusLine().getStatusCode()) {
				// 取出响应字符串
				String strResult = EntityUtils.toString(httpResponse.getEntity());
				System.out.println("Result:" + strResult);
				// The body is parsed twice: this first parse only feeds the RegResult print, and a
				// JSONException here jumps to the catch, so invalid JSON never reaches the return.
				JSONObject json = new JSONObject(strResult);
				System.out.println(json.opt("RegResult"));
				Log.i(TAG, "results=" + strResult);
				return new JSONObject(strResult);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/***
	 * 服务器的请求
	 * 
	 * @param requestCode
	 *            请求的标示
	 * @param requestBody
	 *            请求的参数
	 * @return 成功:返回服务器响应内容 失败:返回null
	 */
	public static JSONObject postForMsg(String requestCode, JSONObject requestBody) {
		// Stays null unless a response body parses as JSON, so every failure path returns null.
		JSONObject jsonObject = null;
		// A null code, a null body or an empty code returns null without sending anything.
		if (null != requestCode && null != requestBody) {
			if (TextUtils.isEmpty(requestCode))
				return jsonObject;
			else {
				HttpPost post = new HttpPost(AppConfig.REQUESTURL);

				// 发送请求
				HttpClient client = new DefaultHttpClient();
				// In HttpClient a timeout of 0 means no limit, so both reading and connecting may
				// wait indefinitely.
				client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 0); // 读取超时
				client.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 0); // 连接超时
				LogManager.i("code:" + requestCode + "----请求头:" + requestBody.toString());
				// The form carries two fields, "code" with requestCode and "json" with
				// requestBody's text, URL-encoded as UTF-8.
				List<NameValuePair> nvps = new ArrayList<NameValuePair>();
				nvps.add(new BasicNameValuePair("code", requestCode));
				nvps.add(new BasicNameValuePair("json", requestBody.toString()));
				try {
					HttpResponse response;
					post.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
					response = client.execute(post);
					if (null == response) {
						LogManager.i(TAG, "网络请求失败服务器未响应请求");
					} else {
						// 服务器响应的内容
						String resoult = null;
						// Unlike getRespose, the status code is not checked, so any body that
						// parses as JSON is returned whatever the status.
						resoult = EntityUtils.toString(response.getEntity());
						System.out.println(resoult);
						jsonObject = new JSONObject(resoult);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
					LogManager.i("网络异常");
				}

			}
		}
		return jsonObject;
	}

	/**
	 * Sends a bare POST to AppConfig.REQUESTURL and prints the response object; exceptions are
	 * printed and swallowed, so the caller gets neither a result nor an error.
	 */
	public static void sendRequest(String modeName,Object contentBody){
		HttpPost post = new HttpPost(AppConfig.REQUESTURL);
		HttpClient client = new DefaultHttpClient();
		try {
		    HttpResponse response = client.execute(post);
			System.out.println(response);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	/***
	 * 服务器的请求
	 * 
	 * @param modeName
	 *            模块名称
	 * @param contentBody
	 *            请求的参数
	 * @return 始终返回null
	 */
	public AppHttpResponse postForMsgAll(String modeName, JSONObject contentBody) {
		// Nothing is sent unless modeName is non-empty and contentBody is non-null.
		if (null != modeName && !TextUtils.isEmpty(modeName) && null != contentBody) {
			HttpPost post = new HttpPost(AppConfig.REQUESTURL);

			HttpClient client = new DefaultHttpClient();
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 0);// 连接超时

			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 0);// 读取超时
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("code", modeName));
			// Connectivity is checked against the application context from MyApplication, so no
			// Context parameter is needed; when offline only the null return follows.
			if (NetworkManager.isConnnected(MyApplication.getM_Context())) {

				try {
					// AppConfig.isEncrypt chooses whether the json field holds
					// DataUtils.encodeRequest output or the plain JSON text; either way the log
					// shows the plain body.
					if (AppConfig.isEncrypt) {
						nvps.add(new BasicNameValuePair("json", DataUtils.encodeRequest(contentBody)));
						LogManager.i("yiban", "采用加密:请求头:" + modeName + ":::" + contentBody.toString());

					} else {
						nvps.add(new BasicNameValuePair("json", contentBody.toString()));
						LogManager.i("yiban", "没有采用加密:请求头:" + modeName + ":::" + contentBody.toString());

					}
					post.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));

					HttpResponse response;
					response = client.execute(post);
					if (null == response) {
						LogManager.i("yiban", "服务器未响应请求");
					}
				} catch (UnsupportedEncodingException e) {
					LogManager.e(TAG, "网络请求：" + AppConfig.REQUESTURL + "请求头:" + contentBody + "出现问题", e);
				} catch (org.apache.http.ParseException e) {
					LogManager.e(TAG, "网络请求：" + AppConfig.REQUESTURL + "请求头:" + contentBody + "解析出现问题", e);
				} catch (ConnectTimeoutException e) {
					LogManager.e(TAG, "网络连接超时：" + AppConfig.REQUESTURL + "请求头:" + contentBody + "解析出现问题", e);
				} catch (IOException e) {
					LogManager.e(TAG, "网络连接IO异常：" + AppConfig.REQUESTURL + "请求头:" + contentBody + "出现问题", e);
				} catch (JSONException e) {
					LogManager.e(TAG, "解析json异常：" + AppConfig.REQUESTURL + "请求头:" + contentBody + "出现问题", e);
				} catch (Exception e) {
					LogManager.e(TAG, "网络异常：" + AppConfig.REQUESTURL + "请求头:" + contentBody + "出现问题", e);
				}
			}
		}
		return null;
	}
}
