/*
 * Runs tasks one at a time on a single lazily created worker thread and posts each update to the
 * main looper. Before each update it checks whether that task's executor has been shut down.
 */
package com.telratra.common.view;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 依次执行 AbHttpItem: callback.get() 在一个后台线程里, 完成后 callback.update() 发到UI线程.
 */
public class AbHttpQueue {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private ExecutorService mExecutor;

	public synchronized void download(final AbHttpItem item) {
		if (mExecutor == null) {
			mExecutor = Executors.newSingleThreadExecutor();
		}
		// The executor is captured so the posted update tests the executor this task ran on. After
		// cancel and a new download, an old task still sees its own shut-down executor and skips
		// update().
		final ExecutorService executor = mExecutor;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				item.callback.get();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!executor.isShutdown()) {
							item.callback.update();
						}
					}
				});
			}
		});
	}

	/**
	 * 丢掉还没执行的任务, 已取消的任务不再 update(); interrupt 为 true 时也中断正在执行的 get().
	 */
	public synchronized void cancel(boolean interrupt) {
		if (mExecutor != null) {
			if (interrupt) {
				mExecutor.shutdownNow();
			} else {
				// shutdown still runs get() for tasks already queued, and only their update() is
				// skipped. shutdownNow drops queued tasks and interrupts the running one.
				mExecutor.shutdown();
			}
			mExecutor = null;
		}
		// Removes updates already posted but not yet run. The handler belongs to this queue alone.
		mHandler.removeCallbacksAndMessages(null);
	}
}
