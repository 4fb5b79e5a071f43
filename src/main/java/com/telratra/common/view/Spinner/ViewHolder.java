/*
 * Plain holder with one public TextView field for a list row.
 */
package com.telratra.common.view.Spinner;

import android.widget.TextView;

public class ViewHolder {
	
	public TextView textView;
	
	public ViewHolder() {
		
	}
}
