/*
 * Wraps one callback so it can be queued on AbHttpQueue.
 */
package com.telratra.common.view;

/**
 * AbHttpQueue 执行的一项任务.
 */
public class AbHttpItem {
	public AbHttpCallback callback;
}
