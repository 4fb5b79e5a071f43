// Stand-in for ViewBadger's com.readystatesoftware.viewbadger.BadgeView (not served): a TextView
// drawn over a target view (in the overlay of the target's parent, so the layout is left as it
// is). Only the members the app calls; text, colours, size and background are TextView's own.
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class BadgeView extends TextView {

	private final View target;
	/** 1 top left, 2 top right, 3 bottom left, 4 bottom right, 5 centre of the target. */
	private int position = 2;

	public BadgeView(Context context, View target) {
		super(context);
		this.target = target;
		// No badge background or colours are set here; ViewBadger's BadgeView draws a red rounded
		// badge with white bold text by default.
		setVisibility(View.GONE);
		target.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
					int oldRight, int oldBottom) {
				place();
			}
		});
	}

	public void setBadgePosition(int position) {
		this.position = position;
		place();
	}

	public void show() {
		if (getParent() == null && target.getParent() instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) target.getParent();
			// a parent that skips its own draw (no background) would skip its overlay too
			parent.setWillNotDraw(false);
			parent.getOverlay().add(this);
		}
		setVisibility(View.VISIBLE);
		place();
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	/** Measures the badge at its own size and lays it out at its position on the target. */
	private void place() {
		if (getParent() == null || getVisibility() != View.VISIBLE) {
			return;
		}
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		measure(spec, spec);
		int w = getMeasuredWidth();
		int h = getMeasuredHeight();
		int left;
		int top;
		// The badge sits flush with the target's edges here; ViewBadger's keeps a small default
		// margin from them.
		switch (position) {
		case 1:
			left = target.getLeft();
			top = target.getTop();
			break;
		case 3:
			left = target.getLeft();
			top = target.getBottom() - h;
			break;
		case 4:
			left = target.getRight() - w;
			top = target.getBottom() - h;
			break;
		case 5:
			left = (target.getLeft() + target.getRight() - w) / 2;
			top = (target.getTop() + target.getBottom() - h) / 2;
			break;
		default:
			left = target.getRight() - w;
			top = target.getTop();
			break;
		}
		layout(left, top, left + w, top + h);
		invalidate();
	}
}
