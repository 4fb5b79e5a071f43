/*
 * Wraps a JSON reply from the server and exposes its result code, message and raw object. The code
 * comes from ReqResult, and both message fields come from ReqMsg. OK is the code string "0".
 */
package com.telratra.common.net;

import com.telratra.common.tools.LogManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppHttpResponse {

	public static final String OK = "0";
	private String mResponeCode = "";
	private String mResponeMsg = "";
	private String mResponeErrorMsg = "";
	private JSONObject mJsonObject;
	private final static String TAG = "AppResponse";

	public AppHttpResponse(JSONObject jsonObject) {
		try {
			if (jsonObject != null) {
				mJsonObject = jsonObject;
				// getString throws JSONException on a missing key, so fields set before the
				// failing key keep their values and later ones stay empty.
				setFlag(jsonObject.getString("ReqResult"));
				setEngErrorMsg(jsonObject.getString("ReqMsg"));
				setMsg(jsonObject.getString("ReqResult"));
				// This overwrites the previous setMsg, so getMsg ends up returning ReqMsg rather
				// than ReqResult.
				setMsg(jsonObject.getString("ReqMsg"));
			} else {
				// Null input leaves every string empty and getJsonObject returning null.
				LogManager.e(TAG, " jsonobject is null !");
			}
		} catch (JSONException e) {
			LogManager.e(TAG, " json error !");
			e.printStackTrace();
		}
	}

	private void setEngErrorMsg(String errorEngMsg) {
		mResponeErrorMsg = errorEngMsg;
	}

	private void setFlag(String code) {
		mResponeCode = code;
	}

	private void setMsg(String msg) {
		mResponeMsg = msg;
	}

	public String getEngErrorMsg() {
		return mResponeErrorMsg;
	}

	public JSONObject getJsonObject() {
		return mJsonObject;
	}

	public String getMsg() {
		return mResponeMsg;
	}

	public String getResponeCode() {
		return mResponeCode;
	}

	@Override
	public String toString() {
		return "[result : " + mResponeCode + ";responeMsg : " + mResponeMsg
				+ ";responeMsgError" + mResponeErrorMsg + "]";
	}

}
