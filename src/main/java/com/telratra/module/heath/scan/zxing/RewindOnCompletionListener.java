package com.telratra.module.heath.scan.zxing;

import android.media.MediaPlayer;

/**
 * Rewinds the player to the start once playback completes.
 */
class RewindOnCompletionListener implements MediaPlayer.OnCompletionListener {
	final CaptureActivity activity;

	RewindOnCompletionListener(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		// Seeking to 0 makes the next start() play the clip from the beginning.
		player.seekTo(0);
	}
}
