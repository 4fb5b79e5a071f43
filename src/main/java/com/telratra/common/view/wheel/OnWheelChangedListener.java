package com.telratra.common.view.wheel;

/**
 * Reports a wheel together with its previous and new item values.
 */
public interface OnWheelChangedListener {
	/**
	 * 正在改变
	 * oldValue 开始值
	 * newValue 终点值
	 * @param wheel
	 * @param oldValue
	 * @param newValue
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
