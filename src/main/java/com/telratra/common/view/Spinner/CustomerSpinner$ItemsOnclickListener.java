package com.telratra.common.view.Spinner;

public interface CustomerSpinner$ItemsOnclickListener {
	/**
	 * Gets the zero-based tapped row after the dialog has closed.
	 */
	public abstract void ItemOnclick(int index);// 选择的索引

}
