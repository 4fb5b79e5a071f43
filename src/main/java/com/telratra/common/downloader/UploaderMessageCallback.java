/*
 * Handler callback for Uploader's handler thread. It only logs each message and marks it handled;
 * Runnables posted to the handler run without reaching it.
 */
package com.telratra.common.downloader;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class UploaderMessageCallback implements Handler.Callback {
	final Uploader uploader;
	
	UploaderMessageCallback(Uploader uploader){
		this.uploader = uploader;
	}

	@Override
	public boolean handleMessage(Message msg) {
		Log.i("Uploader handler "," handle message -- " + msg);	
		return true;
	}
	
	
}
