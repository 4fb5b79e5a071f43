/*
 * Closes the list popup and consumes the event when a touch lands outside it; any other touch
 * returns false, so the popup's own views still receive it.
 */
package com.telratra.module.heath.gallery.activity;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchDismissListener implements View.OnTouchListener {

	final BasePopupWindowForListView popupWindow;

	PopupTouchDismissListener(BasePopupWindowForListView popupWindow) {
		this.popupWindow = popupWindow;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			popupWindow.dismiss();
			return true;
		}
		return false;
	}
}
