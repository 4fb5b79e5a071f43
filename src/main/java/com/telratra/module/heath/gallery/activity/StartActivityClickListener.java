/*
 * Forwards a click to the adapter's start2Activity with the path captured when the listener was
 * built, so each view opens its own image.
 */
package com.telratra.module.heath.gallery.activity;

import android.view.View;

class StartActivityClickListener implements View.OnClickListener
{
    final MyAdapter adapter;
    private final String imagePath;

    StartActivityClickListener(MyAdapter adapter, String imagePath)
    {
        this.adapter = adapter;
        this.imagePath = imagePath;

    }

    public void onClick(View v)
    {
        adapter.start2Activity(imagePath);
    }
}
