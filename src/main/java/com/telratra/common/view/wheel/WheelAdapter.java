/*
 * Contract a wheel uses to count, fetch and size its string items.
 */
package com.telratra.common.view.wheel;

public interface WheelAdapter {
	public int getItemsCount();
	public String getItem(int index);
	public int getMaximumLength();

}
