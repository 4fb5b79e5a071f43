/*
 * Feeds download results into NotificationUpdateActivity. The string "finish" closes the activity.
 * Any other result must be an Integer percentage, or the cast throws; that value sets the progress
 * bar and is sent as an empty message with that what value to the activity's handler.
 */
package com.telratra.common.tools;

class ProgressCallbackAdapter implements NotificationUpdateActivity.ICallbackResult{

	final NotificationUpdateActivity activity;
	
	ProgressCallbackAdapter(NotificationUpdateActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void OnBackResult(Object result) {
		if("finish".equals(result)){
			activity.finish();
		} else {
			int progress = ((Integer) result).intValue();
			activity.mProgressBar.setProgress(progress);
			activity.mHandler.sendEmptyMessage(progress);
		}
	}
}
