/*
 * Turns touch events into taps, drags and flings for a horizontal adapter list; the subclass
 * supplies layoutChildren and trackMotionScroll. A down records the x position and the item under
 * the finger, then posts a tap check. Moving past the touch slop, seen in onInterceptTouchEvent or
 * onTouchEvent, goes through startScroll: pending checks are cancelled and the mode becomes
 * TOUCH_MODE_SCROLL. From then on every move hands its x difference to trackMotionScroll. An up in
 * a tap mode reports performItemClick. An up during a drag may start a Scroller fling, which
 * computeScroll advances each frame until it runs out or trackMotionScroll reports an end;
 * mTouchMode is the state all these paths share.
 */
package com.liu.hz.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputConnection;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * Touch handling of the horizontal list: a tap reports an item click, a drag scrolls the items
 * sideways and a fling keeps them moving. Laying out the items is left to the subclass.
 */
public abstract class AbsListView extends HorizontalAdapterView<ListAdapter> {

    /**
     * Position that matches no item; pointToPosition returns it when no child covers x.
     */
    static final int INVALID_POSITION = -1;
    /**
     * Row id that goes with INVALID_POSITION in mSelectedRowId.
     */
    static final long INVALID_ROW_ID = Long.MIN_VALUE;

    /** No touch in progress. */
    static final int TOUCH_MODE_REST = -1;
    /** Finger down, tap timeout not yet passed. */
    static final int TOUCH_MODE_DOWN = 0;
    /** Tap timeout passed, the item shows as pressed. */
    static final int TOUCH_MODE_TAP = 1;
    /** Still down after the tap, no long press pending. */
    static final int TOUCH_MODE_DONE_WAITING = 2;
    /** The finger drags the items. */
    static final int TOUCH_MODE_SCROLL = 3;
    /** The items move on after the finger lifted. */
    static final int TOUCH_MODE_FLING = 4;

    /**
     * Told when the adapter's sections may have changed. This list has no fast scroller of its
     * own, so the field stays null unless one is attached.
     */
    interface FastScroller {
        void onSectionsChanged();
    }

    FastScroller mFastScroller;
    /** The plain input connection; this list does no text filtering, so it stays null. */
    InputConnection mDefInputConnection;

    /**
     * Set by the subclass; onTouchEvent reads its count and item ids to report a click, and while
     * it is null a lifted tap reports nothing.
     */
    ListAdapter mAdapter;
    /**
     * True from a data change until the next layout; while set, a lifted tap reports no item
     * click, because the child under the finger may still show old data.
     */
    boolean mDataChanged;
    /** Adapter position of the first child. */
    int mFirstPosition;
    /**
     * Selected adapter position, INVALID_POSITION when nothing is selected.
     */
    int mSelectedPosition = INVALID_POSITION;
    long mSelectedRowId = INVALID_ROW_ID;
    /** Adapter position of the item under the finger. */
    int mMotionPosition = INVALID_POSITION;
    /**
     * One of the TOUCH_MODE_ values; onTouchEvent, onInterceptTouchEvent, startScroll,
     * computeScroll and onDetachedFromWindow all read or set it.
     */
    int mTouchMode = TOUCH_MODE_REST;
    int mLayoutMode;
    /** Drawn over the pressed item. */
    Drawable mSelector;
    /**
     * Bounds of the selector in this view's coordinates; empty means nothing is pressed, and
     * dispatchDraw skips the selector then.
     */
    final Rect mSelectorRect = new Rect();
    /**
     * Cancelled on every path that ends a tap: up, cancel, startScroll and detach.
     */
    CheckForLongPress mPendingCheckForLongPress;
    /**
     * Created on the first down and reused for later ones.
     */
    private CheckForTap mPendingCheckForTap;

    /**
     * Distance in pixels the finger must move from the down point before a drag starts.
     */
    private final int mTouchSlop;
    /**
     * Drags that end at this speed or slower stop without a fling; the speed is in pixels per
     * second, as computed on up.
     */
    private final int mMinimumVelocity;
    /**
     * Caps the measured speed before the fling starts.
     */
    private final int mMaximumVelocity;
    /**
     * Obtained on the first event of a gesture and recycled on up or cancel, so it is null between
     * gestures.
     */
    private VelocityTracker mVelocityTracker;
    /**
     * Runs each fling from x = 0; computeScroll turns its positions into per-frame deltas.
     */
    private final Scroller mScroller;
    /**
     * x of the down event; the slop tests measure from it.
     */
    private int mMotionDownX;
    /**
     * x of the last handled event; each drag step scrolls by the difference to it.
     */
    private int mLastMotionX;
    /**
     * Scroller x at the previous frame, reset to 0 when a fling starts.
     */
    private int mLastFlingX;

    public AbsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        mScroller = new Scroller(context);
        // Reads the theme's listSelector; the drawable may be null, and every use of mSelector
        // checks for that.
        TypedArray a = context.obtainStyledAttributes(new int[] { android.R.attr.listSelector });
        mSelector = a.getDrawable(0);
        a.recycle();
        if (mSelector != null) {
            // The callback lets the selector's state and animation changes redraw this view;
            // verifyDrawable accepts it.
            mSelector.setCallback(this);
        }
        // ViewGroup sets willNotDraw by default; clearing it makes this view draw itself too.
        setWillNotDraw(false);
    }

    /**
     * Places the children for the current first position and offset.
     */
    abstract void layoutChildren();

    /**
     * Moves the items right by deltaX pixels (left when negative). Returns false when the list
     * is already at that end and nothing moved.
     */
    abstract boolean trackMotionScroll(int deltaX);

    /**
     * Exposes the protected getWindowAttachCount to WindowRunnable, which is in another package
     * than View.
     */
    int windowAttachCount() {
        return getWindowAttachCount();
    }

    /**
     * A long press on an item counts as a long click of the list.
     */
    boolean performLongPress(View child, int position, long id) {
        // Ignores the child, position and id; the result is whether a long-click listener handled
        // the event.
        return performLongClick();
    }

    /**
     * Takes sel's bounds as the selector rect; sel is a direct child, so the bounds already are in
     * this view's coordinates. The position is not used.
     */
    void positionSelector(int position, View sel) {
        mSelectorRect.set(sel.getLeft(), sel.getTop(), sel.getRight(), sel.getBottom());
        if (mSelector != null) {
            mSelector.setBounds(mSelectorRect);
        }
        invalidate();
    }

    /**
     * Adapter position of the child under x, or INVALID_POSITION.
     */
    int pointToPosition(int x, int y) {
        // Scans from the last child. Children lie side by side, so at most one contains x; y is
        // not used, so the whole height counts. Example: mFirstPosition 5 and children at 0–100
        // and 100–200, x = 150 matches index 1 and gives position 6.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight()) {
                return mFirstPosition + i;
            }
        }
        return INVALID_POSITION;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Every layout pass goes to the subclass; changed and the bounds are not used.
        layoutChildren();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The selector is drawn after the children so it shows on top, and only while the list is
        // pressed.
        super.dispatchDraw(canvas);
        if (mSelector != null && isPressed() && !mSelectorRect.isEmpty()) {
            mSelector.draw(canvas);
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Lets the selector schedule redraws and animations on this view.
        return who == mSelector || super.verifyDrawable(who);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (mSelector != null) {
            // Passes the list's pressed and other states on to the selector.
            mSelector.setState(getDrawableState());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children that handle touches themselves keep taps; a sideways drag is taken over.
        switch (ev.getActionMasked()) {
            // True only while a fling runs, so that touch stops the fling in onTouchEvent instead
            // of reaching a child.
            case MotionEvent.ACTION_DOWN:
                mMotionDownX = mLastMotionX = (int) ev.getX();
                return mTouchMode == TOUCH_MODE_FLING;
            case MotionEvent.ACTION_MOVE:
                // Example: slop 16 and a down at x 100; a move to 117 starts a drag, a move to 116
                // does not.
                if (Math.abs((int) ev.getX() - mMotionDownX) > mTouchSlop) {
                    // Once the gesture is taken over, no item gets a tap from it.
                    mMotionPosition = INVALID_POSITION;
                    startScroll();
                    // The drag starts from here, so the slop distance itself does not scroll the
                    // items.
                    mLastMotionX = (int) ev.getX();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A disabled list still consumes the touch when clickable, but does nothing with it.
        if (!isEnabled()) {
            return isClickable() || isLongClickable();
        }
        // Every event of the gesture is added, so the speed at up reflects the whole drag.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        int x = (int) ev.getX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                mMotionDownX = mLastMotionX = x;
                if (mTouchMode == TOUCH_MODE_FLING) {
                    // A touch stops the fling and starts a drag.
                    mScroller.forceFinished(true);
                    mTouchMode = TOUCH_MODE_SCROLL;
                    mMotionPosition = INVALID_POSITION;
                    break;
                }
                // INVALID_POSITION when the down falls past the last child.
                mMotionPosition = pointToPosition(x, (int) ev.getY());
                mTouchMode = TOUCH_MODE_DOWN;
                if (mPendingCheckForTap == null) {
                    mPendingCheckForTap = new CheckForTap(this);
                }
                // The posted check is removed on up, cancel or a drag start, so it runs only while
                // the finger stays down without dragging.
                postDelayed(mPendingCheckForTap, ViewConfiguration.getTapTimeout());
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (mTouchMode != TOUCH_MODE_SCROLL) {
                    // Moves in rest mode and moves within the slop are ignored; a longer move
                    // first turns into a drag.
                    if (mTouchMode == TOUCH_MODE_REST || Math.abs(x - mMotionDownX) <= mTouchSlop) {
                        break;
                    }
                    startScroll();
                }
                // Positive when the finger moves right; the result is not checked, so at an end of
                // the list the items simply stop moving.
                trackMotionScroll(x - mLastMotionX);
                mLastMotionX = x;
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (mTouchMode == TOUCH_MODE_DOWN || mTouchMode == TOUCH_MODE_TAP
                        || mTouchMode == TOUCH_MODE_DONE_WAITING) {
                    // The tap ended: pending checks are cancelled and the pressed look cleared
                    // before the click is reported.
                    removeCallbacks(mPendingCheckForTap);
                    removeCallbacks(mPendingCheckForLongPress);
                    // For INVALID_POSITION or a position off screen the index is out of range,
                    // getChildAt returns null, and no click is reported.
                    View child = getChildAt(mMotionPosition - mFirstPosition);
                    clearPressed(child);
                    mTouchMode = TOUCH_MODE_REST;
                    // A changed data set or a position past the adapter's count means the child
                    // may not match the position, so no click.
                    if (child != null && !mDataChanged && mAdapter != null
                            && mMotionPosition < mAdapter.getCount()) {
                        performItemClick(child, mMotionPosition, mAdapter.getItemId(mMotionPosition));
                    }
                } else if (mTouchMode == TOUCH_MODE_SCROLL) {
                    // Units of 1000 give pixels per second, capped at the maximum speed.
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int velocity = (int) mVelocityTracker.getXVelocity();
                    if (Math.abs(velocity) > mMinimumVelocity) {
                        mLastFlingX = 0;
                        // Flings from 0 without bounds; computeScroll applies the differences, and
                        // trackMotionScroll stops it at an end of the list.
                        mScroller.fling(0, 0, velocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
                        mTouchMode = TOUCH_MODE_FLING;
                        // Starts the frame loop that calls computeScroll.
                        postInvalidateOnAnimation();
                    } else {
                        mTouchMode = TOUCH_MODE_REST;
                    }
                } else if (mTouchMode != TOUCH_MODE_FLING) {
                    // Any other mode returns to rest; an up during a fling leaves the fling
                    // running.
                    mTouchMode = TOUCH_MODE_REST;
                }
                // Recycled on every up, so the next gesture starts a fresh tracker.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
            }
            // Any mode goes back to rest, which also stops a running fling, because computeScroll
            // does nothing outside fling mode.
            case MotionEvent.ACTION_CANCEL: {
                removeCallbacks(mPendingCheckForTap);
                removeCallbacks(mPendingCheckForLongPress);
                clearPressed(getChildAt(mMotionPosition - mFirstPosition));
                mTouchMode = TOUCH_MODE_REST;
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
            }
            default:
                break;
        }
        // Always consumes the event so that the rest of the gesture comes here.
        return true;
    }

    /**
     * Turns the current touch into a drag; the parent is asked not to intercept, so it does not
     * take over the sideways drag.
     */
    private void startScroll() {
        removeCallbacks(mPendingCheckForTap);
        removeCallbacks(mPendingCheckForLongPress);
        clearPressed(getChildAt(mMotionPosition - mFirstPosition));
        mTouchMode = TOUCH_MODE_SCROLL;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Clears the pressed state of both the list and the child and empties the selector rect; child
     * may be null.
     */
    private void clearPressed(View child) {
        setPressed(false);
        if (child != null) {
            child.setPressed(false);
        }
        mSelectorRect.setEmpty();
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Only a fling scrolls here; other modes leave it idle.
        if (mTouchMode != TOUCH_MODE_FLING) {
            return;
        }
        // computeScrollOffset returns false once the fling has run out, which falls through to
        // rest.
        if (mScroller.computeScrollOffset()) {
            int x = mScroller.getCurrX();
            // Example: Scroller x 40 last frame and 55 now scrolls the items 15 pixels right.
            int delta = x - mLastFlingX;
            mLastFlingX = x;
            // A zero step keeps the fling alive without moving; false from trackMotionScroll means
            // the list is at an end.
            if (delta == 0 || trackMotionScroll(delta)) {
                postInvalidateOnAnimation();
                return;
            }
            // Reached an end of the list.
            mScroller.forceFinished(true);
        }
        mTouchMode = TOUCH_MODE_REST;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending checks and the fling must not run after detach.
        removeCallbacks(mPendingCheckForTap);
        removeCallbacks(mPendingCheckForLongPress);
        mScroller.forceFinished(true);
        mTouchMode = TOUCH_MODE_REST;
    }
}
