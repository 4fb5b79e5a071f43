/*
 * Base list adapter backed by an item list and one row layout. For each row, getView obtains a new
 * or recycled row through ViewHolder.get, then passes it and the item at that position to the
 * subclass's convert, which fills the row's child views.
 */
package com.telratra.module.heath.gallery.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用adapter
 */
public abstract class CommonAdapter extends BaseAdapter {
    protected List mDatas;
    protected LayoutInflater mInflater;
    public Context mContext;
    protected final int mItemLayoutId;

    
    /**
     * The list is kept by reference. Changes made to it through mDatas or by the caller show up on
     * the next getCount or getView.
     */
    public CommonAdapter(Context context, List mDatas, int itemLayoutId) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mDatas = mDatas;
        this.mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so ids change whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder = getViewHolder(position, convertView,
                parent);
        convert(viewHolder, getItem(position));
        return viewHolder.getConvertView();

    }

    /**
     * Runs on every bind, including recycled rows. Each child view a row uses must be set here, or
     * it keeps values from an earlier item.
     */
    public abstract void convert(ViewHolder helper, Object item);

    private ViewHolder getViewHolder(int position, View convertView,
            ViewGroup parent) {
        return ViewHolder.get(mContext, convertView, parent, mItemLayoutId,
                position);
    }

}
