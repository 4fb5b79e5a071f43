package com.telratra.common.view.wheel;

/**
 * A pair of callbacks: one when scrolling starts, one when it ends.
 */
public interface OnWheelScrollListener {
	/**
	 * 开始滚动
	 * @param wheel the wheel view
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * 完成滚动时被调用
	 * @param wheel the wheel view
	 */
	void onScrollingFinished(WheelView wheel);
}
