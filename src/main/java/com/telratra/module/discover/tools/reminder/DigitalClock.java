/*
 * Renders a time into the child TextView found after inflation and, while live and attached,
 * listens for minute ticks and time or time-zone changes to redraw with the current time. mLive
 * and mAttached together decide the receiver's registration: it is registered only while both are
 * true, so setLive, attach and detach each register or unregister to keep that pairing.
 */
package com.telratra.module.discover.tools.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telratra.R;

import java.util.Calendar;

/**
 * Shows a time as HH:mm in its child TextView R.id.timeDisplay. Live (the default) it shows the
 * current time and follows the clock; otherwise it shows the time given to updateTime.
 */
public class DigitalClock extends LinearLayout {

    private TextView mTimeDisplay;
    private boolean mLive = true;
    private boolean mAttached;

    private final BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateTime(Calendar.getInstance());
        }
    };

    public DigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // updateTime writes to this view, so it must not run before inflation finishes.
        mTimeDisplay = (TextView) findViewById(R.id.timeDisplay);
    }

    public void setLive(boolean live) {
        if (mLive == live) {
            return;
        }
        mLive = live;
        // While detached only the flag changes; onAttachedToWindow registers later if live.
        if (mAttached) {
            if (live) {
                register();
            } else {
                getContext().unregisterReceiver(mIntentReceiver);
            }
        }
    }

    public void updateTime(Calendar c) {
        // HH gives 24-hour hours with padding, so 7:05 shows as 07:05.
        mTimeDisplay.setText(DateFormat.format("HH:mm", c));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttached = true;
        if (mLive) {
            register();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mAttached = false;
        if (mLive) {
            getContext().unregisterReceiver(mIntentReceiver);
        }
    }

    private void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        getContext().registerReceiver(mIntentReceiver, filter);
        // Draws the current time at once instead of waiting up to a minute for the first tick.
        updateTime(Calendar.getInstance());
    }
}
