/*
 * Base for focusable list popups: it builds the PopupWindow around a supplied content view, keeps
 * the context and data list for subclasses, and routes touches through PopupTouchDismissListener.
 * findViewById searches the content view, so subclasses can look up their list right after super
 * returns.
 */
package com.telratra.module.heath.gallery.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

/**
 * A popup that shows a list of mDatas in the given content view and closes on a touch outside
 * it.
 */
public abstract class BasePopupWindowForListView extends PopupWindow {

	protected View mContentView;
	protected Context context;
	protected List mDatas;

	public BasePopupWindowForListView(Context context, View contentView, int width, int height, List datas) {
		// The final true makes the popup focusable, so it takes key input such as back.
		super(contentView, width, height, true);
		this.context = context;
		this.mContentView = contentView;
		this.mDatas = datas;

		// A background is needed for outside touches to reach the popup.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setTouchable(true);
		setOutsideTouchable(true);
		setTouchInterceptor(new PopupTouchDismissListener(this));
	}

	public View findViewById(int id) {
		return mContentView.findViewById(id);
	}
}
