/*
 * Forwards a single camera preview frame to a Handler as a message with the configured code. The
 * camera resolution's x and y go in arg1 and arg2, and the raw frame bytes go in obj. The handler
 * is cleared after sending, so configure must be called again before the next frame is delivered;
 * until then frames are only logged.
 */
package com.telratra.module.heath.scan.zxing.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * 相机预览帧回调，将预览数据发送给处理器
 */
final class CameraPreviewListener implements Camera.PreviewCallback {

	private static final String logTag = CameraPreviewListener.class
			.getSimpleName();

	private final CameraConfigManager configManager;
	private Handler handler;
	private int messageWhat;
	private final boolean oneShot;

	CameraPreviewListener(CameraConfigManager configManager, boolean oneShot) {
		this.configManager = configManager;
		this.oneShot = oneShot;
	}

	void configure(Handler handler, int message) {
		this.handler = handler;
		this.messageWhat = message;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Point cameraResolution = configManager.getCameraResolution();
		if (!oneShot) {
			camera.setPreviewCallback(null);
		}
		if (handler != null) {
			Message message = handler.obtainMessage(messageWhat,
					cameraResolution.x, cameraResolution.y, data);
			message.sendToTarget();
			handler = null;
		} else {
			Log.d(logTag,
					"Got preview callback, but no handler for it");
		}
	}

}
