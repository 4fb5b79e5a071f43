/*
 * Tracks a pull at the top of the list through four header states, plus a loading flag for the
 * footer. A negative top padding equal to the header's height hides the header. Finger movement
 * shrinks that padding, and letting go once the header is fully shown starts a refresh. No new
 * refresh or load can begin until the caller reports completion, because moves are ignored while
 * refreshing or loading and a load needs the DONE state.
 */
package com.telratra.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telratra.R;

/**
 * 下拉刷新, 滑到底部加载更多的 ListView. 第 0 行是刷新头, 最后一行是加载更多的提示.
 * 刷新时调用 OnRefreshListener 并执行 refreshItem, 加载更多时调用 OnScrollLoadListener 并执行
 * scrollItem (AbHttpQueue: get() 在后台, update() 在UI线程). 结束时由使用者调用
 * onRefreshComplete() / onScrollComplete(int).
 */
public class AbPullToRefreshListView extends ListView implements AbsListView.OnScrollListener {
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	/** 手指移动距离与刷新头露出高度之比 */
	private static final float RATIO = 2f;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnScrollLoadListener {
		void onLoad();
	}

	private final LinearLayout mHeaderView;
	private final TextView mHeaderText;
	private final ProgressBar mHeaderProgress;
	private final int mHeaderHeight;
	private final LinearLayout mFooterContent;
	private final TextView mFooterText;
	private final ProgressBar mFooterProgress;

	private int mState = DONE;
	private boolean mLoading = false;
	private boolean mRecording = false;
	private float mStartY;
	private int mFirstItemIndex;

	private OnRefreshListener mRefreshListener;
	private OnScrollLoadListener mScrollLoadListener;
	private OnScrollListener mOuterScrollListener;
	private AbHttpItem mRefreshItem;
	private AbHttpItem mScrollItem;
	private final AbHttpQueue mQueue = new AbHttpQueue();
	private ListAdapter mAdapter;

	public AbPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 50 dp rounded to pixels, for example 75 px at density 1.5; this is the minimum height of
		// the header and footer rows.
		int rowHeight = Math.round(50 * getResources().getDisplayMetrics().density);

		// 刷新头靠负的 top padding 收起, 所以最小高度放在里层
		mHeaderView = new LinearLayout(context);
		LinearLayout headerContent = new LinearLayout(context);
		headerContent.setGravity(Gravity.CENTER);
		headerContent.setMinimumHeight(rowHeight);
		mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mHeaderText = new TextView(context);
		headerContent.addView(mHeaderProgress);
		headerContent.addView(mHeaderText);
		mHeaderView.addView(headerContent, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// measure(0, 0) passes UNSPECIFIED specs, so the header gets its natural height, at least
		// rowHeight, before layout. Both the hiding padding and the release threshold use this
		// number.
		mHeaderView.measure(0, 0);
		mHeaderHeight = mHeaderView.getMeasuredHeight();
		// The header is added as not selectable with no data, so it takes position 0. The footer,
		// added next, takes the last position.
		addHeaderView(mHeaderView, null, false);

		LinearLayout footerView = new LinearLayout(context);
		mFooterContent = new LinearLayout(context);
		mFooterContent.setGravity(Gravity.CENTER);
		mFooterContent.setMinimumHeight(rowHeight);
		mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mFooterText = new TextView(context);
		mFooterContent.addView(mFooterProgress);
		mFooterContent.addView(mFooterText);
		footerView.addView(mFooterContent, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		addFooterView(footerView, null, false);

		// Starting in DONE gives the header its negative padding, and the footer stays gone until
		// a load.
		updateHeader();
		mFooterContent.setVisibility(View.GONE);
		// super is needed because the overridden setOnScrollListener only stores the outer
		// listener. This view must stay the registered listener so onScroll can track
		// mFirstItemIndex.
		super.setOnScrollListener(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The adapter is kept because ListView wraps it in a header/footer adapter, and only the
		// caller's own adapter can be notified.
		mAdapter = adapter;
		super.setAdapter(adapter);
	}

	/**
	 * 外部的滚动监听与本控件的滚动处理都会收到事件.
	 */
	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		mOuterScrollListener = listener;
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		mRefreshListener = listener;
	}

	public void setOnScrollLoadListener(OnScrollLoadListener listener) {
		mScrollLoadListener = listener;
	}

	public void setRefreshItem(AbHttpItem item) {
		mRefreshItem = item;
	}

	public void setScrollItem(AbHttpItem item) {
		mScrollItem = item;
	}

	public void setFirstItemIndex(int firstItemIndex) {
		// onScroll overwrites this value on the next scroll event.
		mFirstItemIndex = firstItemIndex;
	}

	/**
	 * 停止刷新/加载的后台任务(已取消的任务不再 update); interrupt 为 true 时中断正在执行的线程.
	 */
	public void interrrputNetThread(boolean interrupt) {
		mQueue.cancel(interrupt);
	}

	/**
	 * 刷新结束: 收起刷新头并刷新列表.
	 */
	public void onRefreshComplete() {
		mState = DONE;
		updateHeader();
		// DONE restores the negative padding, which hides the header again.
		notifyDataChanged();
	}

	/**
	 * 加载更多结束: 1 表示加了数据, 0 表示没有更多数据(底部显示提示).
	 */
	public void onScrollComplete(int result) {
		mLoading = false;
		// Any value other than 0 hides the footer.
		if (result == 0) {
			mFooterProgress.setVisibility(View.GONE);
			mFooterText.setText(R.string.ab_pull_list_no_more);
			mFooterContent.setVisibility(View.VISIBLE);
		} else {
			mFooterContent.setVisibility(View.GONE);
		}
		notifyDataChanged();
	}

	private void notifyDataChanged() {
		// Adapters that are not a BaseAdapter are not notified.
		if (mAdapter instanceof BaseAdapter) {
			((BaseAdapter) mAdapter).notifyDataSetChanged();
		}
	}

	private void startRefresh() {
		mState = REFRESHING;
		updateHeader();
		// Hides any footer left over from an earlier load, such as the no-more-data message.
		mFooterContent.setVisibility(View.GONE);
		if (mRefreshListener != null) {
			// The listener and the queued item are independent, so when both are set both run, the
			// listener first.
			mRefreshListener.onRefresh();
		}
		if (mRefreshItem != null && mRefreshItem.callback != null) {
			mQueue.download(mRefreshItem);
		}
	}

	private void startLoad() {
		mLoading = true;
		mFooterProgress.setVisibility(View.VISIBLE);
		mFooterText.setText(R.string.ab_pull_list_loading);
		mFooterContent.setVisibility(View.VISIBLE);
		if (mScrollLoadListener != null) {
			mScrollLoadListener.onLoad();
		}
		if (mScrollItem != null && mScrollItem.callback != null) {
			mQueue.download(mScrollItem);
		}
	}

	private void updateHeader() {
		switch (mState) {
		case DONE:
			mHeaderView.setPadding(0, -mHeaderHeight, 0, 0);
			mHeaderProgress.setVisibility(View.GONE);
			mHeaderText.setText(R.string.ab_pull_list_pull);
			break;
		// In the two pulling states the padding is left to onTouchEvent, which sets it from the
		// finger position.
		case PULL_TO_REFRESH:
			mHeaderProgress.setVisibility(View.GONE);
			mHeaderText.setText(R.string.ab_pull_list_pull);
			break;
		case RELEASE_TO_REFRESH:
			mHeaderProgress.setVisibility(View.GONE);
			mHeaderText.setText(R.string.ab_pull_list_release);
			break;
		case REFRESHING:
			mHeaderView.setPadding(0, 0, 0, 0);
			mHeaderProgress.setVisibility(View.VISIBLE);
			mHeaderText.setText(R.string.ab_pull_list_refreshing);
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Recording starts only when the first visible row is the header, meaning the list is
			// at its top.
			if (mFirstItemIndex == 0) {
				mRecording = true;
				mStartY = event.getY();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float y = event.getY();
			// A gesture that begins lower in the list starts recording when the list reaches the
			// top, measuring from that point.
			if (!mRecording && mFirstItemIndex == 0) {
				mRecording = true;
				mStartY = y;
			}
			if (mRecording && mState != REFRESHING && !mLoading) {
				// With a 75 px header, a 160 px drag gives offset 80 ≥ 75, RELEASE_TO_REFRESH and
				// padding 5. A 100 px drag gives offset 50, PULL_TO_REFRESH and padding -25.
				int offset = Math.round((y - mStartY) / RATIO);
				if (offset > 0) {
					mState = offset >= mHeaderHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
					mHeaderView.setPadding(0, offset - mHeaderHeight, 0, 0);
					updateHeader();
				} else if (mState != DONE) {
					// Dragging back above the start point hides the header again.
					mState = DONE;
					updateHeader();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// CANCEL is handled like UP, so a cancelled gesture past the threshold still
			// refreshes.
			if (mState == RELEASE_TO_REFRESH) {
				startRefresh();
			} else if (mState == PULL_TO_REFRESH) {
				mState = DONE;
				updateHeader();
			}
			mRecording = false;
			break;
		}
		// Events are always passed on, so the list scrolls normally while the header is tracked.
		return super.onTouchEvent(event);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		mFirstItemIndex = firstVisibleItem;
		if (mOuterScrollListener != null) {
			mOuterScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 停在底部(加载提示行可见)且有数据时加载更多
		boolean hasData = getCount() > getHeaderViewsCount() + getFooterViewsCount();
		// One header, one footer and ten rows give a count of 12, so a load starts when position
		// 11, the footer, is last visible as scrolling stops. hasData keeps an empty list from
		// loading, and no load starts during a refresh.
		if (scrollState == SCROLL_STATE_IDLE && hasData && !mLoading && mState == DONE
				&& getLastVisiblePosition() == getCount() - 1
				&& (mScrollLoadListener != null || mScrollItem != null)) {
			startLoad();
		}
		if (mOuterScrollListener != null) {
			mOuterScrollListener.onScrollStateChanged(view, scrollState);
		}
	}
}
