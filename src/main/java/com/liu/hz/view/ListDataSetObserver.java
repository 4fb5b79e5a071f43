/*
 * Passes an adapter's change notices to an AbsListView: both set mDataChanged so the next layout
 * binds views again, and an invalidated data set also drops the selection.
 */
package com.liu.hz.view;

import android.database.DataSetObserver;

/**
 * Marks the list's data as changed and asks for a new layout, which binds every visible item
 * again.
 */
class ListDataSetObserver extends DataSetObserver {
    final AbsListView listView;

    ListDataSetObserver(AbsListView listView) {
        this.listView = listView;
    }

    @Override
    public void onChanged() {
        listView.mDataChanged = true;
        listView.requestLayout();
    }

    @Override
    public void onInvalidated() {
        listView.mDataChanged = true;
        listView.mSelectedPosition = AbsListView.INVALID_POSITION;
        listView.mSelectedRowId = AbsListView.INVALID_ROW_ID;
        listView.requestLayout();
    }
}
