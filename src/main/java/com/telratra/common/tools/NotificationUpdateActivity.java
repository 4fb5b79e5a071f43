/*
 * Shares the package-visible fields mProgressBar, mHandler, binder and isBinded with the handler,
 * callback adapter and service connection, each of which is constructed with this activity.
 * Nothing in this class assigns binder; onDestroy only reads it.
 */
package com.telratra.common.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telratra.R;

/**
 * 新版本下载进度界面: 绑定 DownloadUpdateService 开始下载并显示进度.
 * 从"下载完成"通知打开时(extra completed=yes)只显示已完成.
 */
public class NotificationUpdateActivity extends Activity {

	/**
	 * 下载进度回调: result 为 Integer 进度(0-100) 或 "finish".
	 */
	public interface ICallbackResult {
		void OnBackResult(Object result);
	}

	ProgressBar mProgressBar;
	Handler mHandler = new UpdateActivityHandler(this);
	DownloadUpdateService.DownloadBinder binder;
	boolean isBinded;
	ICallbackResult callback = new ProgressCallbackAdapter(this);
	private final ServiceConnection mConnection = new UpdateServiceConnection(this);
	private boolean mBindRequested = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_update);
		mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
		TextView tipView = (TextView) findViewById(R.id.tv_progress);
		if ("yes".equals(getIntent().getStringExtra("completed"))) {
			mProgressBar.setProgress(100);
			tipView.setText(R.string.update_download_completed);
		} else {
			tipView.setText(R.string.update_downloading);
			// bindService returns false when the service cannot be bound. Keeping that result lets
			// onDestroy skip unbinding a connection that was never bound, which would throw
			// IllegalArgumentException.
			mBindRequested = bindService(new Intent(this, DownloadUpdateService.class),
					mConnection, Context.BIND_AUTO_CREATE);
		}
	}

	@Override
	protected void onDestroy() {
		if (binder != null) {
			binder.addCallback(null);
		}
		// Opened with completed=yes, the activity made no bind, so this block is skipped.
		if (mBindRequested) {
			unbindService(mConnection);
			mBindRequested = false;
			isBinded = false;
		}
		super.onDestroy();
	}
}
