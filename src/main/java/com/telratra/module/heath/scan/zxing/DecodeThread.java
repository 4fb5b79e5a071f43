/*
 * A worker thread that creates a DecodeHandler on its own Looper, with hints that limit decoding
 * to a fixed set of formats. getHandler blocks the caller on a one-shot latch until run has
 * created the handler, so start must be called before getHandler.
 */
package com.telratra.module.heath.scan.zxing;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * 解码线程：在自己的Looper上运行DecodeHandler
 */
final class DecodeThread extends Thread {

	private final CaptureActivity activity;
	private final Map<DecodeHintType, Object> hints;
	/**
	 * Counted down once in run after the handler is assigned; waiting on it also makes that
	 * assignment visible to the waiting thread.
	 */
	private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
	private Handler handler;

	DecodeThread(CaptureActivity activity) {
		this.activity = activity;
		hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// QR codes and the usual 1D barcodes printed on slips.
		hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE,
				BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
				BarcodeFormat.CODABAR, BarcodeFormat.ITF, BarcodeFormat.EAN_13,
				BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E));
	}

	/**
	 * Waits until the thread has built its handler.
	 */
	Handler getHandler() {
		try {
			// Blocks until run reaches countDown; if the wait is interrupted, the handler is
			// returned as it stands.
			handlerInitLatch.await();
		} catch (InterruptedException e) {
			// returns the handler as it is
		}
		return handler;
	}

	@Override
	public void run() {
		// prepare must come first because the handler binds to the current thread's Looper; loop
		// then runs until quit.
		Looper.prepare();
		handler = new DecodeHandler(activity, hints);
		handlerInitLatch.countDown();
		Looper.loop();
	}
}
