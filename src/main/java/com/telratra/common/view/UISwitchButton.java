/*
 * A CheckBox that keeps its toggle behaviour but paints itself: the default box and background are
 * removed, onMeasure sizes the view to the switch plus padding, and onDraw draws a rounded track
 * coloured by the checked state with a white knob at one end. Disabled switches are drawn at half
 * alpha.
 */
package com.telratra.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.telratra.R;

/**
 * 开关按钮: 点击切换选中状态(CheckBox 的行为), 画成滑轨加圆钮, 打开时绿色, 钮在右边.
 * 属性 bmWidth / bmHeight 是开关的宽高.
 */
public class UISwitchButton extends CheckBox {
	private static final int COLOR_ON = Color.rgb(0x4C, 0xD9, 0x64);
	private static final int COLOR_OFF = Color.rgb(0xE5, 0xE5, 0xE5);
	/**
	 * Alpha used for both track and knob when the view is disabled.
	 */
	private static final int COLOR_DISABLED_ALPHA = 0x80;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	private final int mSwitchWidth;
	private final int mSwitchHeight;

	public UISwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton);
		// Defaults to 50x30dp when bmWidth or bmHeight is absent.
		mSwitchWidth = a.getDimensionPixelSize(R.styleable.SwitchButton_bmWidth, Math.round(50 * density));
		mSwitchHeight = a.getDimensionPixelSize(R.styleable.SwitchButton_bmHeight, Math.round(30 * density));
		a.recycle();
		// Removes CheckBox's own check mark and background so that only the shapes from onDraw
		// show.
		setButtonDrawable(null);
		setBackgroundDrawable(null);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		// Forces a redraw so that track colour and knob side follow the new state.
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for the switch size plus padding; resolveSize gives way to an exact or smaller size
		// from the parent.
		setMeasuredDimension(resolveSize(mSwitchWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(mSwitchHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 开关靠右, 垂直居中
		float right = getWidth() - getPaddingRight();
		// Example: a 120px-wide view with no padding and a 100px switch gives left 20 and right
		// 120. A view narrower than the switch squeezes the track to fit inside the left padding.
		float left = Math.max(getPaddingLeft(), right - mSwitchWidth);
		float height = Math.min(mSwitchHeight, getHeight() - getPaddingTop() - getPaddingBottom());
		// Centred in the whole height, padding included; the radius of half the height makes the
		// track ends fully round.
		float top = (getHeight() - height) / 2f;
		float radius = height / 2f;
		int alpha = isEnabled() ? 0xFF : COLOR_DISABLED_ALPHA;

		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(isChecked() ? COLOR_ON : COLOR_OFF);
		mPaint.setAlpha(alpha);
		mRect.set(left, top, right, top + height);
		canvas.drawRoundRect(mRect, radius, radius, mPaint);

		// The knob is 2dp smaller than the track's end radius, leaving a visible rim.
		float inset = 2 * getResources().getDisplayMetrics().density;
		// The knob sits at the right end when checked and at the left end when not, centred in
		// that end's round cap.
		float thumbX = isChecked() ? right - radius : left + radius;
		mPaint.setColor(Color.WHITE);
		// setColor replaced the alpha, so the disabled alpha is applied again.
		mPaint.setAlpha(alpha);
		canvas.drawCircle(thumbX, top + radius, radius - inset, mPaint);
	}
}
