/*
 * Holds one OnItemClickListener and reports item clicks to it with the click sound; subclasses
 * decide when a click happened and call performItemClick.
 */
package com.liu.hz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * Base of the horizontal list: a ViewGroup whose children come from an adapter and whose item
 * clicks go to one OnItemClickListener.
 */
public abstract class HorizontalAdapterView<T extends Adapter> extends ViewGroup {

    /**
     * Called when an item of the list has been clicked.
     */
    public interface OnItemClickListener {
        void onItemClick(HorizontalAdapterView parent, View view, int position, long id);
    }

    /**
     * At most one listener; setting another replaces it, and null turns reporting off.
     */
    private OnItemClickListener mOnItemClickListener;

    public HorizontalAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Plays the click sound and reports the item to the listener. Returns false when no listener
     * is set.
     */
    public boolean performItemClick(View view, int position, long id) {
        if (mOnItemClickListener == null) {
            return false;
        }
        // The sound plays only when a listener receives the click.
        playSoundEffect(SoundEffectConstants.CLICK);
        mOnItemClickListener.onItemClick(this, view, position, id);
        return true;
    }
}
