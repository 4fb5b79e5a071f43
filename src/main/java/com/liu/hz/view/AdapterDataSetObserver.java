/*
 * Extends the list's data observer: after the base handling of a data change or invalidation, an
 * attached fast scroller rebuilds its sections.
 */
package com.liu.hz.view;

class AdapterDataSetObserver extends ListDataSetObserver {
    final AbsListView listView;

    AdapterDataSetObserver(AbsListView listView) {
        super(listView);
        this.listView = listView;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        // The fast scroller is optional, so only lists that have one refresh sections.
        if (this.listView.mFastScroller != null)
            this.listView.mFastScroller.onSectionsChanged();
    }

    @Override
    public void onInvalidated() {
        super.onInvalidated();
        if (this.listView.mFastScroller != null)
            this.listView.mFastScroller.onSectionsChanged();
    }
}
