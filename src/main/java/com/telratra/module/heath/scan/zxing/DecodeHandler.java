/*
 * Runs on the decode thread. Each decode message carries an NV21 preview frame in obj, with its
 * width in arg1 and height in arg2. The frame's luminance plane is rotated and read by one
 * MultiFormatReader set up with the thread's hints. The outcome goes back to the activity's
 * handler as decode_succeeded or decode_failed, and CaptureActivityHandler acts on it. quit stops
 * this thread's Looper.
 */
package com.telratra.module.heath.scan.zxing;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.telratra.R;

import java.util.Map;

/**
 * Decodes preview frames on the decode thread and reports decode_succeeded (obj = Result) or
 * decode_failed to the capture activity's handler.
 */
final class DecodeHandler extends Handler {

	private final CaptureActivity activity;
	/**
	 * One reader serves every frame and is reset after each decode.
	 */
	private final MultiFormatReader multiFormatReader;

	DecodeHandler(CaptureActivity activity, Map<DecodeHintType, Object> hints) {
		this.activity = activity;
		multiFormatReader = new MultiFormatReader();
		multiFormatReader.setHints(hints);
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == R.id.decode) {
			decode((byte[]) message.obj, message.arg1, message.arg2);
		} else if (message.what == R.id.quit) {
			// handleMessage runs on the decode thread, so this is that thread's Looper; quitting
			// it ends DecodeThread.run.
			Looper.myLooper().quit();
		}
	}

	/**
	 * data is a landscape NV21 frame of width x height. Its luminance plane is turned a quarter
	 * turn clockwise to match the portrait screen, so a barcode held level on screen lies along
	 * the rows that 1D readers scan.
	 */
	private void decode(byte[] data, int width, int height) {
		// Only the first width*height bytes, the Y plane, are read; the chroma bytes that NV21
		// stores after them are ignored.
		byte[] rotated = new byte[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Pixel (x, y) lands in row x, column height-1-y of an image that is height wide.
				// With width 4 and height 2, pixel (0,0) goes to index 1 (row 0, column 1) and
				// pixel (3,1) goes to index 6 (row 3, column 0).
				rotated[x * height + height - y - 1] = data[x + y * width];
			}
		}
		// The rotated image is height wide and width tall, hence the swapped sizes; the crop
		// covers the whole image and is not mirrored.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, height, width,
				0, 0, height, width, false);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));

		Result rawResult = null;
		try {
			rawResult = multiFormatReader.decodeWithState(bitmap);
		} catch (ReaderException re) {
			// nothing found in this frame
		} finally {
			// Reset in finally, so nothing from this frame's decode carries over, whether it
			// succeeded or threw.
			multiFormatReader.reset();
		}

		Handler handler = activity.getHandler();
		// With no handler nothing is posted, and since only a decode_failed reply requests the
		// next frame, scanning stops here.
		if (handler == null) {
			return;
		}
		if (rawResult != null) {
			Message.obtain(handler, R.id.decode_succeeded, rawResult).sendToTarget();
		} else {
			Message.obtain(handler, R.id.decode_failed).sendToTarget();
		}
	}
}
