/*
 * Full-screen alert for a due reminder. onCreate shows the note passed in the intent and starts
 * AlarmKlaxon. onDestroy stops it, so the sound lasts exactly as long as this activity, whether it
 * ends through the dismiss button or some other finish.
 */
package com.telratra.module.discover.tools.reminder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.telratra.R;

/**
 * The screen shown when a reminder is due: its note, while AlarmKlaxon rings, until "关闭".
 */
public class AlarmAlert extends Activity implements View.OnClickListener {

    /** Intent extra: the reminder's note. */
    static final String LABEL = "label";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows above the lock screen, wakes the display and keeps it on while the alert is up.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.alarm_alert);
        String label = getIntent().getStringExtra(LABEL);
        TextView title = (TextView) findViewById(R.id.alertTitle);
        // A missing or empty label falls back to the reminder_alert_title string.
        title.setText(TextUtils.isEmpty(label) ? getString(R.string.reminder_alert_title) : label);
        findViewById(R.id.dismiss).setOnClickListener(this);
        startService(new Intent(AlarmKlaxon.ALARM_ALERT_ACTION).setClass(this, AlarmKlaxon.class));
    }

    @Override
    public void onClick(View v) {
        // finish leads to onDestroy, which is what stops the sound.
        finish();
    }

    @Override
    protected void onDestroy() {
        stopService(new Intent(this, AlarmKlaxon.class));
        super.onDestroy();
    }
}
