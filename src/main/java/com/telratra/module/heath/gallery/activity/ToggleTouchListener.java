/*
 * Screens taps on a page toggle before the button changes state. Every finger-up marks the adapter
 * as touched. If the button is unchecked while the selection already holds MAX_COUNT paths, it
 * shows a toast and consumes the event, so the button never checks.
 */
package com.telratra.module.heath.gallery.activity;

import com.telratra.R;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;
import android.widget.ToggleButton;

class ToggleTouchListener implements View.OnTouchListener
{

    final ImagePagerAdapter adapter;

    ToggleTouchListener(ImagePagerAdapter adapter)
    {
        this.adapter = adapter;

    }

    public boolean onTouch(View v, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            adapter.touched = true; // 是否被操作过
        } else
        {
            // Events other than ACTION_UP pass through, so the button still gets its down and move
            // events.
            return false;
        }

        if (!((ToggleButton) v).isChecked()
                && adapter.selectedDatas.size() >= ViewPagerActivity.MAX_COUNT)
        {

            Toast.makeText(adapter.context,
                    R.string.gallery_cant_select_more_image,
                    Toast.LENGTH_SHORT).show();
            return true;
        }

        return false;
    }
}
