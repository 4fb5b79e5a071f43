/*
 * Holds the camera settings for the scanner. On the first open it reads the display size and picks
 * the supported preview size closest to it. On every open it applies that size and a 90 degree
 * display rotation. CameraManager calls initFromCameraParameters before
 * setDesiredCameraParameters, which needs cameraResolution to be set.
 */
package com.telratra.module.heath.scan.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.util.List;

/**
 * 相机参数配置：选择与屏幕最接近的预览尺寸
 */
final class CameraConfigManager {

	private static final String logTag = CameraConfigManager.class.getSimpleName();

	private final Context context;
	private Point screenResolution;
	private Point cameraResolution;

	CameraConfigManager(Context context) {
		this.context = context;
	}

	/**
	 * Reads the screen size and picks the preview size once, when the camera is first opened.
	 */
	void initFromCameraParameters(Camera camera) {
		Camera.Parameters parameters = camera.getParameters();
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		screenResolution = new Point();
		// getSize gives the display's usable size in pixels, in the current orientation.
		display.getSize(screenResolution);
		cameraResolution = findBestPreviewSize(parameters, screenResolution);
		Log.d(logTag, "screen " + screenResolution + " camera " + cameraResolution);
	}

	/**
	 * Preview sizes are landscape (width the long side) while the screen is portrait, so each size
	 * is compared with the screen's long and short sides. The closest size wins.
	 */
	private static Point findBestPreviewSize(Camera.Parameters parameters, Point screen) {
		// For a 1080x1920 screen, a 1920x1080 size scores 0 and wins; 1280x720 scores
		// 640+360=1000.
		int screenLong = Math.max(screen.x, screen.y);
		int screenShort = Math.min(screen.x, screen.y);
		List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
		// When the camera lists no sizes, its current preview size is kept.
		if (sizes == null || sizes.isEmpty()) {
			Camera.Size size = parameters.getPreviewSize();
			return new Point(size.width, size.height);
		}
		Camera.Size best = sizes.get(0);
		int bestDiff = Integer.MAX_VALUE;
		for (Camera.Size size : sizes) {
			int diff = Math.abs(size.width - screenLong) + Math.abs(size.height - screenShort);
			// A strict comparison, so on a tie the earlier size in the list is kept.
			if (diff < bestDiff) {
				best = size;
				bestDiff = diff;
			}
		}
		return new Point(best.width, best.height);
	}

	void setDesiredCameraParameters(Camera camera) {
		Camera.Parameters parameters = camera.getParameters();
		// cameraResolution is set by initFromCameraParameters, so that call must come first.
		parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
		camera.setParameters(parameters);
		// The screen is held in portrait while the sensor is landscape.
		camera.setDisplayOrientation(90);
	}

	/**
	 * The preview frame size in sensor (landscape) order; set once the camera was opened.
	 */
	Point getCameraResolution() {
		return cameraResolution;
	}
}
