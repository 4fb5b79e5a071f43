/*
 * Posts the manager's code and JSON body through HttpConnectionManager. The reply then goes to the
 * manager's handler and its callback, each only when it is set.
 */
package com.telratra.common.tools;

import android.os.Message;

import com.telratra.common.net.AppHttpResponse;

import org.json.JSONObject;

class HttpRequestThread extends Thread{
	final RequestManager requestManager;

	HttpRequestThread(RequestManager requestManager) {
		super();
		this.requestManager = requestManager;
	}

	@Override
	public void run() {
		JSONObject responseObject = HttpConnectionManager.HttpClientByPost(requestManager.code, requestManager.jsonObject);
		// The code is removed from RequestManager.list as soon as the call returns, before either
		// listener is told.
		RequestManager.list.remove(requestManager.code);
		if (requestManager.mHandler != null) {
			Message msg = Message.obtain();
			msg.what = 1;
			// The code must be a decimal integer string, or parseInt throws here; it travels in
			// arg2 so the handler can tell replies apart.
			msg.arg2 = Integer.parseInt(requestManager.code);
			msg.obj = responseObject;
			requestManager.mHandler.sendMessage(msg);
		}
		if (requestManager.mCallbackImpl != null){
			requestManager.mCallbackImpl.onRespone(requestManager.code,
					new AppHttpResponse(responseObject));
		}
	}
}
