/*
 * Lays out and recycles the adapter's item views from left to right for AbsListView, which scrolls
 * through trackMotionScroll. The state is the first visible position and the left offset of its
 * view. Each layoutChildren detaches all children and rebuilds the row from that state in fill.
 * While the data has not changed, the old child for a position is reused; every view left over
 * goes to the scrap list, which obtainView hands to the adapter as convertView. setAdapter and
 * setSelectionFromLeft change the state and ask for a new layout, and onMeasure may borrow the
 * first item's view to choose the height.
 */
package com.liu.hz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * A list that lays its adapter's views out from left to right, each as wide as it measures and as
 * high as the list, and scrolls them sideways.
 */
public class HorizontalListView extends AbsListView {

    /** Left edge of the first child, relative to the content area; zero or less once laid out. */
    private int mFirstLeft;
    /**
     * Registered with each adapter that setAdapter receives, and unregistered from the one before.
     */
    private final AdapterDataSetObserver mDataSetObserver = new AdapterDataSetObserver(this);
    /** Views that left the screen, handed back to the adapter as convertView. */
    private final ArrayList<View> mScrapViews = new ArrayList<View>();
    /** Position that the next layout puts first, at mSyncLeft; INVALID_POSITION when none. */
    private int mSyncPosition = INVALID_POSITION;
    /**
     * Left edge used with mSyncPosition; read only while mSyncPosition is valid.
     */
    private int mSyncLeft;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregisters from the old adapter before replacing it.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        // Old children and scrap views came from the old adapter, so none are kept; mDataChanged
        // makes the next layout bind every view anew.
        removeAllViewsInLayout();
        mScrapViews.clear();
        mFirstPosition = 0;
        mFirstLeft = 0;
        mSyncPosition = INVALID_POSITION;
        mSelectedPosition = INVALID_POSITION;
        mSelectedRowId = INVALID_ROW_ID;
        mDataChanged = true;
        requestLayout();
        invalidate();
    }

    /**
     * Scrolls so that the item at position has its left edge x pixels from the list's left edge,
     * as far as the ends of the list allow, and makes it the selected item.
     */
    public void setSelectionFromLeft(int position, int x) {
        // A missing adapter or an out-of-range position is ignored.
        if (mAdapter == null || position < 0 || position >= mAdapter.getCount()) {
            return;
        }
        mSelectedPosition = position;
        mSelectedRowId = mAdapter.getItemId(position);
        mSyncPosition = position;
        mSyncLeft = x;
        // Before the first layout there is no width, so the pending layout picks up mSyncPosition
        // instead.
        if (getWidth() > 0) {
            layoutChildren();
            invalidate();
        } else {
            requestLayout();
        }
    }

    @Override
    boolean trackMotionScroll(int deltaX) {
        // Compares state before and after, since fill clamps it at the ends. Example: at the start
        // with mFirstLeft 0, a delta of +30 gives 30, fill pulls it back to 0, and false is
        // returned.
        int oldPosition = mFirstPosition;
        int oldLeft = mFirstLeft;
        mFirstLeft += deltaX;
        layoutChildren();
        invalidate();
        return oldPosition != mFirstPosition || oldLeft != mFirstLeft;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is always the given size, whatever its mode.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Without a fixed height the list is as high as its first item.
            int itemHeight = 0;
            if (mAdapter != null && mAdapter.getCount() > 0) {
                // The borrowed view is kept as scrap so the first layout can reuse it.
                View child = obtainView(0, null);
                measureItem(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                itemHeight = child.getMeasuredHeight();
                mScrapViews.add(child);
            }
            itemHeight += getPaddingTop() + getPaddingBottom();
            // Example: item 48 plus padding 8 is 56; AT_MOST 40 gives 40, UNSPECIFIED gives 56.
            height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST
                    ? Math.min(itemHeight, height) : itemHeight;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    void layoutChildren() {
        // Without a content width there is nothing to fill, so layout waits.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            return;
        }
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        // The children on screen, by position; each is shown again or given back below.
        SparseArray<View> active = new SparseArray<View>();
        for (int i = 0; i < getChildCount(); i++) {
            // Child i shows position mFirstPosition + i.
            active.put(mFirstPosition + i, getChildAt(i));
        }
        // All children are detached; makeView attaches back the ones still on screen.
        detachAllViewsFromParent();
        // A pending sync replaces the scroll state, once.
        if (mSyncPosition != INVALID_POSITION) {
            mFirstPosition = mSyncPosition;
            mFirstLeft = mSyncLeft;
            mSyncPosition = INVALID_POSITION;
        }
        if (count > 0) {
            fill(width, count, active);
        } else {
            mFirstPosition = 0;
            mFirstLeft = 0;
        }
        // Views left in active were not placed again; they are removed and kept as scrap.
        for (int i = 0; i < active.size(); i++) {
            View old = active.valueAt(i);
            removeDetachedView(old, false);
            old.setPressed(false);
            mScrapViews.add(old);
        }
        // Cleared only after a full pass, when every visible view was bound with the new data.
        mDataChanged = false;
    }

    private void fill(int width, int count, SparseArray<View> active) {
        // Children get exactly the content height unless their own layout params fix one.
        int heightSpec = MeasureSpec.makeMeasureSpec(
                getHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        // Clamps the first position into the adapter range, e.g. after the data shrank; count is
        // at least 1 here.
        int start = Math.max(0, Math.min(mFirstPosition, count - 1));
        int end = start;
        int left = mFirstLeft;
        // The start view goes in first, as the only child so far.
        int right = left + makeView(start, -1, active, heightSpec).getMeasuredWidth();
        // Fill the gap before the first item.
        while (left > 0 && start > 0) {
            // Index 0 puts each earlier item before the others.
            left -= makeView(--start, 0, active, heightSpec).getMeasuredWidth();
        }
        // At item 0 with a gap before it the row shifts left so item 0 starts at the left edge.
        // Example: left 20 and right 120 become 0 and 100.
        if (left > 0) {
            right -= left;
            left = 0;
        }
        // Fill to the right edge.
        while (right < width && end < count - 1) {
            right += makeView(++end, -1, active, heightSpec).getMeasuredWidth();
        }
        if (right < width) {
            // The last item is in view: move the items right so that it ends at the right edge.
            left += width - right;
            right = width;
            // Shifting right may open a gap at the left, filled with earlier items as before; when
            // even item 0 cannot close it, the row starts at the left edge and leaves space at the
            // right.
            while (left > 0 && start > 0) {
                left -= makeView(--start, 0, active, heightSpec).getMeasuredWidth();
            }
            if (left > 0) {
                right -= left;
                left = 0;
            }
        }
        // Drop the items that lie wholly outside.
        while (getChildCount() > 1 && left + getChildAt(0).getMeasuredWidth() <= 0) {
            View gone = getChildAt(0);
            left += gone.getMeasuredWidth();
            start++;
            recycle(gone);
        }
        // A last child starting at or past the right edge is dropped.
        while (getChildCount() > 1
                && right - getChildAt(getChildCount() - 1).getMeasuredWidth() >= width) {
            View gone = getChildAt(getChildCount() - 1);
            right -= gone.getMeasuredWidth();
            recycle(gone);
        }
        // Children are placed side by side from the left padding plus the offset.
        int x = getPaddingLeft() + left;
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, top, x + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // Saves the state the next layout starts from.
        mFirstPosition = start;
        mFirstLeft = left;
    }

    /**
     * Adds the view for position at index (-1 = at the end) and measures it: the child that
     * showed that position before when the data has not changed, otherwise a view bound by the
     * adapter.
     */
    private View makeView(int position, int index, SparseArray<View> active, int heightSpec) {
        // Removed from active in every case, so layoutChildren does not scrap it a second time.
        View child = active.get(position);
        active.remove(position);
        if (child != null && !mDataChanged) {
            // With unchanged data the detached child comes back without a new bind.
            attachViewToParent(child, index, child.getLayoutParams());
        } else {
            if (child != null) {
                // The old child leaves this view before it goes back to the adapter as
                // convertView.
                removeDetachedView(child, false);
            }
            child = obtainView(position, child);
            addViewInLayout(child, index, child.getLayoutParams(), true);
        }
        measureItem(child, heightSpec);
        return child;
    }

    private View obtainView(int position, View convert) {
        // Without a view for this position, the latest scrap view is offered.
        if (convert == null && !mScrapViews.isEmpty()) {
            convert = mScrapViews.remove(mScrapViews.size() - 1);
        }
        View child = mAdapter.getView(position, convert, this);
        // Views without params get WRAP_CONTENT width and MATCH_PARENT height.
        if (child.getLayoutParams() == null) {
            child.setLayoutParams(generateDefaultLayoutParams());
        }
        return child;
    }

    private void measureItem(View child, int heightSpec) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        // A positive width is kept exactly; WRAP_CONTENT, MATCH_PARENT and 0 let the child choose.
        int widthSpec = lp.width > 0
                ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // A positive height is kept exactly; otherwise the list's content height applies.
        int childHeightSpec = lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : heightSpec;
        child.measure(widthSpec, childHeightSpec);
    }

    private void recycle(View child) {
        // Removed from the list and kept as scrap, no longer pressed.
        removeViewInLayout(child);
        child.setPressed(false);
        mScrapViews.add(child);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
