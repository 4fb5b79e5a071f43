/*
 * Owns the one Camera and the preview state the scanner relies on. openDriver opens the default
 * camera, binds it to a surface and configures it. startPreview must then run, because
 * requestPreviewFrame and requestAutoFocus do nothing unless previewing. Both requests are
 * one-shot, each delivering a single message to the given handler, so the caller asks again to
 * keep frames and focus coming. closeDriver releases the camera and resets the preview and torch
 * flags.
 */
package com.telratra.module.heath.scan.zxing.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * 相机管理：打开/关闭相机、预览、按需取一帧预览数据、自动对焦和闪光灯
 */
public final class CameraManager {

	private static final String logTag = CameraManager.class.getSimpleName();

	private final CameraConfigManager configManager;
	/**
	 * One frame is delivered per requestPreviewFrame, through setOneShotPreviewCallback.
	 */
	private final CameraPreviewListener previewListener;
	private final CameraAutoFocusListener autoFocusListener;
	/**
	 * Null while closed; every public method checks it before use.
	 */
	private Camera camera;
	/**
	 * Makes the preview size get chosen on the first open only; later opens after closeDriver
	 * reuse it.
	 */
	private boolean initialized;
	private boolean previewing;
	private boolean torchOn;

	public CameraManager(Context context) {
		configManager = new CameraConfigManager(context);
		previewListener = new CameraPreviewListener(configManager, true);
		autoFocusListener = new CameraAutoFocusListener();
	}

	/**
	 * Opens the back camera and shows its preview on the holder's surface.
	 *
	 * @throws IOException when the device has no back camera or the surface cannot be used
	 */
	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			// Camera.open() opens the first back-facing camera and returns null when there is
			// none.
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("no back-facing camera");
			}
			camera.setPreviewDisplay(holder);
			if (!initialized) {
				initialized = true;
				configManager.initFromCameraParameters(camera);
			}
			// Applied on every open, because a newly opened camera starts from its own defaults.
			configManager.setDesiredCameraParameters(camera);
		}
	}

	public void closeDriver() {
		if (camera != null) {
			camera.release();
			camera = null;
			// Reset so startPreview works again after the next openDriver.
			previewing = false;
			torchOn = false;
		}
	}

	public void startPreview() {
		// The previewing flag makes repeated calls no-ops.
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			camera.stopPreview();
			// Pending callbacks no longer reach a handler.
			previewListener.configure(null, 0);
			autoFocusListener.configure(null, 0);
			previewing = false;
		}
	}

	/**
	 * The next preview frame is sent to handler as message what, with arg1/arg2 the frame's width
	 * and height and obj its bytes (NV21).
	 */
	public void requestPreviewFrame(Handler handler, int what) {
		if (camera != null && previewing) {
			previewListener.configure(handler, what);
			// A one-shot callback gets a single frame and is then removed, which is why a new
			// frame must be requested after each failed decode.
			camera.setOneShotPreviewCallback(previewListener);
		}
	}

	/**
	 * Focuses once; 1.5 s after focusing, handler gets message what.
	 */
	public void requestAutoFocus(Handler handler, int what) {
		if (camera != null && previewing) {
			autoFocusListener.configure(handler, what);
			try {
				camera.autoFocus(autoFocusListener);
			} catch (RuntimeException e) {
				// Fixed-focus cameras refuse; scanning goes on without focusing.
				Log.w(logTag, "auto focus failed", e);
			}
		}
	}

	/**
	 * Reports the last value applied by setTorch; closeDriver resets it to false.
	 */
	public boolean isTorchOn() {
		return torchOn;
	}

	/**
	 * Turns the flash on as a steady light, or off. Returns false when the camera is closed or has
	 * no torch mode.
	 */
	public boolean setTorch(boolean on) {
		if (camera == null) {
			return false;
		}
		Camera.Parameters parameters = camera.getParameters();
		List<String> modes = parameters.getSupportedFlashModes();
		// A null list means the camera offers no flash modes.
		if (modes == null || !modes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
			return false;
		}
		parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
		camera.setParameters(parameters);
		// Updated only after the parameters were applied.
		torchOn = on;
		return true;
	}
}
