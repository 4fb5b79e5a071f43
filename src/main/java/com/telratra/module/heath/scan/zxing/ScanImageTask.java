package com.telratra.module.heath.scan.zxing;

import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.google.zxing.Result;

/**
 * 扫码线程
 */
class ScanImageTask implements Runnable {

	final CaptureActivity activity;

	ScanImageTask(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Result rawResult = activity.scanningImage(activity.photo_path);
		if (rawResult == null) {
			Log.i("123", "   -----------");
			// This runs off the main thread, so it needs a Looper to show the toast; loop()
			// blocks, so this thread never returns after a failed scan.
			Looper.prepare();
			activity.showToast(activity.getApplicationContext(),
					2131492952, true);
			Looper.loop();
		} else {
			Log.i("123result", rawResult.toString());
			String strRet = activity
					.recode(String.valueOf(rawResult));
            Intent data = new Intent();
            data.putExtra("result", strRet);

            // Result code 300 carries the decoded text under "result" back to the caller.
            activity.setResult(300, data);
            activity.finish();
		}
	}

}
