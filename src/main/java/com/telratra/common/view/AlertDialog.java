/*
 * Shows a confirm dialog, built on ProgressDialog, with a title and two button labels that come
 * from the constructor and are applied to a custom layout in onCreate. The fields are only read
 * when the dialog is first created, so they must be set before the first show.
 */
package com.telratra.common.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.telratra.R;

public class AlertDialog extends ProgressDialog {
	private Context mContext;
	private String mTitle, mOkTitle, mCancelTitle;

	private TextView mTitle_tv;

	private Button mOk_btn, mCancel_btn;
	okOnclickListener mListener;

	public interface okOnclickListener {
		public void okOnclick();
	}

	/**
	 * Keeps the default button labels, but the title and the listener stay null because this
	 * constructor does not set them.
	 */
	public AlertDialog(Context context) {
		super(context);
		this.mContext = context;

		mCancelTitle = "取消";
		mOkTitle = "确定";
	}

	public AlertDialog(Context context, int resid, String title,
			String oktitle, String cancelTitle, okOnclickListener listener) {
		super(context, resid);
		this.mContext = context;
		this.mCancelTitle = cancelTitle;
		this.mTitle = title;
		this.mOkTitle = oktitle;
		this.mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_alert_dialog);
		mOk_btn = (Button) this.findViewById(R.id.ok_btn);
		mCancel_btn = (Button) this.findViewById(R.id.cancel_btn);
		mTitle_tv = (TextView) this.findViewById(R.id.text);
		mOk_btn.setText(mOkTitle);
		mCancel_btn.setText(mCancelTitle);
		mTitle_tv.setText(mTitle);
		mCancel_btn.setOnClickListener(new CancelClickListener(this));

		mOk_btn.setOnClickListener(new OkClickListener(this));

	}
}
