/*
 * Keeps the pager's shared selection set in step with one page's toggle, building the full path
 * the same way ImagePagerAdapter does.
 */
package com.telratra.module.heath.gallery.activity;

import android.util.Log;
import android.widget.CompoundButton;

class ToggleCheckedListener
        implements
            android.widget.CompoundButton.OnCheckedChangeListener
{
    final ImagePagerAdapter adapter;
    private final int position;

    ToggleCheckedListener(ImagePagerAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        Log.d("ViewPagerActivity", "  onCheckedChanged -- position : " + position);
        String path = (String) adapter.datas.get(position);

        if (!path.contains("/"))
        {
            path = adapter.dirPath + "/" + adapter.datas.get(position);
        }

        if (isChecked)
        {
            // Adds only while the set holds fewer than MAX_COUNT (5) paths. ToggleTouchListener
            // normally stops a tap on a full set before it reaches here, and when setChecked
            // restores a page that is already selected, the add changes nothing.
            if (adapter.selectedDatas.size() < ViewPagerActivity.MAX_COUNT)
            {

                adapter.selectedDatas.add(path);
            }
        } else
        {

            adapter.selectedDatas.remove(path);
        }
    }
}
