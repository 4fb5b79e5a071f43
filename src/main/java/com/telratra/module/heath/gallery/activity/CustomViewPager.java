/*
 * A ViewPager that catches IllegalArgumentException thrown while deciding whether to intercept a
 * touch. It prints the stack trace and reports that it does not intercept.
 */
package com.telratra.module.heath.gallery.activity;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {
	
	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {		
        try {  
            return super.onInterceptTouchEvent(event);  
        } catch (IllegalArgumentException e) {  
            e.printStackTrace();  
        }  
        // Returning false leaves this event to the child views instead of ending the gesture with
        // an exception.
        return false;  
	}	
	
}
