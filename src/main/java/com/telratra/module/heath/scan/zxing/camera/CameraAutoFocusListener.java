/*
 * Forwards one auto-focus result to a Handler. configure sets the target and message code, and
 * onAutoFocus posts the Boolean success after 1500 ms. It then drops the handler, so later
 * callbacks only log until configure is called again.
 */
package com.telratra.module.heath.scan.zxing.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * 自动对焦回调，将对焦结果延时发送给处理器
 */
final class CameraAutoFocusListener implements Camera.AutoFocusCallback {

	private static final String logTag = CameraAutoFocusListener.class
			.getSimpleName();

	private Handler handler;
	private int messageWhat;

	void configure(Handler handler, int message) {
		this.handler = handler;
		this.messageWhat = message;
	}

	@Override
	public void onAutoFocus(boolean success, final Camera camera) {

		// 1500毫秒后发送对焦结果，处理器只使用一次
		if (this.handler != null) {
			Message message = handler.obtainMessage(messageWhat, success);
			handler.sendMessageDelayed(message, 1500L);
			this.handler = null;
		} else {
			Log.d(logTag,
					"Got auto-focus callback, but no handler for it");
		}
	}
}
