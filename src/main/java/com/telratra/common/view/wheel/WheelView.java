/*
 * A bare View with only the constructor used when inflating from XML; it draws nothing and handles
 * input only as View does by default.
 */
package com.telratra.common.view.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 滚轮选择控件. 目前只作为 OnWheelChangedListener / OnWheelScrollListener 的参数类型出现,
 * 没有界面使用它.
 */
public class WheelView extends View {

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
