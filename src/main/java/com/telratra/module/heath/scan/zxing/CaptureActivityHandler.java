/*
 * Runs the scan loop on the main thread. The constructor starts a DecodeThread, starts the camera
 * preview, and asks for one preview frame for the decode thread and one autofocus. While the state
 * is PREVIEW, a decode_failed reply asks for the next frame and an auto_focus reply focuses again.
 * decode_succeeded moves to SUCCESS and passes the Result to the activity's handleDecode; since
 * nothing then asks for a frame, the loop stops there. quitSynchronously sets DONE first, so
 * replies that arrive late do nothing.
 */
package com.telratra.module.heath.scan.zxing;

import android.os.Handler;
import android.os.Message;

import com.google.zxing.Result;
import com.telratra.R;
import com.telratra.module.heath.scan.zxing.camera.CameraManager;

/**
 * 扫码主线程处理器：启动预览，循环请求预览帧交给解码线程，并保持自动对焦
 */
final class CaptureActivityHandler extends Handler {

	/**
	 * PREVIEW means requests are outstanding and replies keep the loop going; in SUCCESS and DONE
	 * the replies do nothing.
	 */
	private enum State {
		PREVIEW, SUCCESS, DONE
	}

	private final CaptureActivity activity;
	private final CameraManager cameraManager;
	private final DecodeThread decodeThread;
	private State state;

	CaptureActivityHandler(CaptureActivity activity, CameraManager cameraManager) {
		this.activity = activity;
		this.cameraManager = cameraManager;
		decodeThread = new DecodeThread(activity);
		decodeThread.start();
		// Set to SUCCESS because restartPreviewAndDecode only acts from that state.
		state = State.SUCCESS;
		// Preview must run first, since CameraManager ignores frame and focus requests while not
		// previewing.
		cameraManager.startPreview();
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == R.id.auto_focus) {
			// Focus again and again while scanning.
			if (state == State.PREVIEW) {
				cameraManager.requestAutoFocus(this, R.id.auto_focus);
			}
		} else if (message.what == R.id.decode_succeeded) {
			state = State.SUCCESS;
			activity.handleDecode((Result) message.obj);
		} else if (message.what == R.id.decode_failed) {
			// Nothing in that frame: decode the next one.
			if (state == State.PREVIEW) {
				cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
			}
		}
	}

	/**
	 * Stops the preview and the decode thread; no message of this handler runs afterwards.
	 */
	void quitSynchronously() {
		state = State.DONE;
		cameraManager.stopPreview();
		// quit stops the decode thread's Looper so its run method returns; join waits at most 500
		// ms and goes on after a timeout or an interrupt.
		Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
		try {
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			// go on
		}
		// Dropping replies already queued keeps handleDecode from being called after quitting.
		removeMessages(R.id.decode_succeeded);
		removeMessages(R.id.decode_failed);
		removeMessages(R.id.auto_focus);
	}

	private void restartPreviewAndDecode() {
		if (state == State.SUCCESS) {
			state = State.PREVIEW;
			cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
			cameraManager.requestAutoFocus(this, R.id.auto_focus);
		}
	}
}
