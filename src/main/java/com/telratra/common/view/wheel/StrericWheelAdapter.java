/*
 * Serves a String array to a wheel through WheelAdapter. It returns null for any index outside the
 * array and always reports a maximum length of 5.
 */
package com.telratra.common.view.wheel;

public class StrericWheelAdapter implements WheelAdapter {
	
	// items
	private String[] strContents;

	/**
	 * Constructor
	 * @param strContents the items
	 */
	public StrericWheelAdapter(String[] strContents) {
		super();
		this.strContents = strContents;
	}

	@Override
	public String getItem(int index) {
		// With three items, index -1 or 3 returns null instead of throwing.
		if (index >= 0 && index < getItemsCount()) {
			return strContents[index];
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		// The array must be non-null; setStrContents can swap it out later.
		return strContents.length;
	}

	@Override
	public int getMaximumLength() {
		return 5;
	}

	public String[] getStrContents() {
		return strContents;
	}

	public void setStrContents(String[] strContents) {
		this.strContents = strContents;
	}

}
