/*
 * A started, unbound service that loops one bundled sound. onStartCommand creates and starts the
 * player only if none exists, and onDestroy stops and releases it. If the sound cannot be loaded,
 * the service runs silently and the alert screen is unaffected.
 */
package com.telratra.module.discover.tools.reminder;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

import com.telratra.R;

/**
 * Plays the reminder sound (R.raw.fallbackring) over and over until the service is stopped.
 */
public class AlarmKlaxon extends Service {

    /** The action the reminder screen stops this service by. */
    static final String ALARM_ALERT_ACTION = "com.telratra.module.discover.tools.reminder.ALARM_ALERT";

    /**
     * Non-null only while a player exists; null means it was never started, creation failed, or it
     * has been released.
     */
    private MediaPlayer mMediaPlayer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A repeated start while already playing neither restarts nor layers the sound.
        if (mMediaPlayer == null) {
            try {
                // MediaPlayer.create returns null instead of throwing on some failures, hence the
                // null check after it.
                mMediaPlayer = MediaPlayer.create(this, R.raw.fallbackring);
            } catch (RuntimeException e) {
                // The alert screen still shows without sound.
                Log.e("AlarmKlaxon", "cannot play the reminder sound", e);
            }
            if (mMediaPlayer != null) {
                mMediaPlayer.setLooping(true);
                mMediaPlayer.start();
            }
        }
        // If the process is killed, the system does not recreate the service, so the sound does
        // not come back by itself.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            // Frees the player's native resources; setting the field to null lets a later start
            // build a fresh one.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; the service is used only through startService and stopService.
        return null;
    }
}
