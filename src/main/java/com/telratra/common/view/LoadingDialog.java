/*
 * Builds the whole dialog in its constructor from the dlg_loading layout and the dialog style, so
 * callers only call show() before a request and dismiss() after it.
 */
package com.telratra.common.view;

import android.app.Dialog;
import android.content.Context;

import com.telratra.R;

/**
 * A spinner shown while a request runs. Touches outside do not close it; the back key does.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, R.style.dialog);
		setContentView(R.layout.dlg_loading);
		setCanceledOnTouchOutside(false);
	}
}
