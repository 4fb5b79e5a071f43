/*
 * Static helper that shows a short text message as a toast pinned to the top edge of the screen
 * instead of the default position.
 */
package com.telratra.common.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * A toast shown at the top of the screen.
 */
public class HeadToast {
	/**
	 * @param duration Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG
	 */
	public static void showMsg(Context context, String msg, int duration) {
		Toast toast = Toast.makeText(context, msg, duration);
		// TOP with FILL_HORIZONTAL stretches the toast across the full width at the top; the zero
		// offsets keep it flush against that edge.
		toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
		toast.show();
	}
}
