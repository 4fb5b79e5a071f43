/*
 * Draws a ring progress bar. The constructor reads colours, sizes, max and style from XML.
 * setProgress clamps the value and asks for a redraw from any thread. onDraw turns progress/max
 * into an angle measured clockwise from twelve o'clock. progress is read and written only through
 * synchronized methods, so a value set off the UI thread is seen by onDraw.
 */
package com.telratra.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.telratra.R;

/**
 * 圆环进度条: 底色圆环上按进度画一段弧(STROKE)或扇形(FILL), 中间可显示百分比.
 * setProgress 可以在非UI线程调用.
 */
public class RoundProgressBar extends View {
	/**
	 * Values of the style attribute: STROKE draws an arc and the percentage, FILL draws a wedge
	 * and no text.
	 */
	private static final int STROKE = 0;
	private static final int FILL = 1;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	private int roundColor;
	private int roundProgressColor;
	private float roundWidth;
	private int textColor;
	private float textSize;
	private int max;
	private boolean textIsDisplayable;
	private int style;
	private int progress;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, Color.LTGRAY);
		roundProgressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.rgb(0x33, 0x99, 0xFF));
		roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth, 3 * density);
		textColor = a.getColor(R.styleable.RoundProgressBar_textColor, Color.rgb(0x33, 0x99, 0xFF));
		textSize = a.getDimension(R.styleable.RoundProgressBar_textSize, 12 * density);
		max = a.getInteger(R.styleable.RoundProgressBar_max, 100);
		textIsDisplayable = a.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
		// An unset style falls back to STROKE; an unknown value is drawn as STROKE, since onDraw
		// tests only for FILL.
		style = a.getInt(R.styleable.RoundProgressBar_style, STROKE);
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for 40dp square; resolveSize lets an exact or smaller parent size win.
		int size = Math.round(40 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centreX = getWidth() / 2f;
		float centreY = getHeight() / 2f;
		// The radius is pulled in by half the stroke so the ring stays inside the view. Example:
		// an 80px view with a 6px stroke gives radius 37. A view too small for the stroke draws
		// nothing.
		float radius = Math.min(centreX, centreY) - roundWidth / 2;
		if (radius <= 0) {
			return;
		}

		// 底色圆环
		paint.setColor(roundColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		canvas.drawCircle(centreX, centreY, radius, paint);

		// 进度
		int current = getProgress();
		// Example: 25 of 100 gives a 90° sweep from -90°, top to three o'clock. max of 0 or less
		// gives no sweep, so there is no division by zero.
		float sweep = max > 0 ? 360f * current / max : 0;
		oval.set(centreX - radius, centreY - radius, centreX + radius, centreY + radius);
		paint.setColor(roundProgressColor);
		if (style == FILL) {
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			// The wedge is skipped at zero progress, so an empty FILL bar shows only the ring.
			if (current != 0) {
				canvas.drawArc(oval, -90, sweep, true, paint);
			}
		} else {
			canvas.drawArc(oval, -90, sweep, false, paint);
		}

		// 百分比
		int percent = max > 0 ? (int) (100f * current / max) : 0;
		if (textIsDisplayable && percent != 0 && style == STROKE) {
			// Text is drawn with a plain fill and no outline, so the stroke width set for the ring
			// must be cleared first.
			paint.setStrokeWidth(0);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			String text = percent + "%";
			float textWidth = paint.measureText(text);
			// Centred across by the measured width; adding half the text size to the baseline
			// roughly centres it from top to bottom.
			canvas.drawText(text, centreX - textWidth / 2, centreY + textSize / 2, paint);
		}
	}

	private synchronized int getProgress() {
		return progress;
	}

	/**
	 * 设置进度, 超出 [0, max] 的值取边界; 可在任意线程调用.
	 */
	public synchronized void setProgress(int progress) {
		// Example with max 100: -5 is stored as 0 and 130 as 100.
		if (progress < 0) {
			progress = 0;
		}
		if (progress > max) {
			progress = max;
		}
		this.progress = progress;
		// postInvalidate, unlike invalidate, may be called off the UI thread.
		postInvalidate();
	}
}
