/*
 * Two-step task: get() fetches the data and update() applies it.
 */
package com.telratra.common.view;

/**
 * 下拉刷新/加载更多的任务: get() 在后台线程取数据, 之后 update() 在UI线程更新界面.
 */
public interface AbHttpCallback {
	void get();

	void update();
}
