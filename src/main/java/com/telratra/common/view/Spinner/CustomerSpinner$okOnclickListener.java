package com.telratra.common.view.Spinner;

public interface CustomerSpinner$okOnclickListener {
	/**
	 * Gets 0 for the left button and 1 for the right button.
	 */
	public abstract void okOnclick(int index);// 选择的索引

}
