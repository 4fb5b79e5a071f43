package com.telratra.module.heath.scan.zxing;

import android.content.Intent;
import android.util.Log;

import com.google.zxing.Result;
import com.telratra.R;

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
			// This runs off the main thread, so the toast is shown on the main thread and this
			// thread then ends.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.showToast(activity.getApplicationContext(),
							R.string.qr_code_error, true);
				}
			});
		} else {
			Log.i("123result", rawResult.toString());
			String strRet = activity
					.recode(String.valueOf(rawResult));
            Intent data = new Intent();
            data.putExtra("result", strRet);

            // RESULT_CODE_SCAN carries the decoded text under "result" back to the caller.
            activity.setResult(CaptureActivity.RESULT_CODE_SCAN, data);
            activity.finish();
		}
	}

}
