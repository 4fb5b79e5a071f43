/*
 * Moves the cursor image under the title strip in step with the host activity's ViewPager, reading
 * and writing the cursor fields stored on the activity. While the user drags, onPageScrolled moves
 * the cursor by zero-length translations from beginPosition to an offset interpolated between two
 * titles. When the pager settles back on the same page, onPageScrollStateChanged snaps the cursor
 * there. onPageSelected moves the cursor to the new page, scrolls the strip and recolors the
 * titles. Every resting position is the page index times item_width in pixels.
 */
package com.telratra.module.discover;

import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class DiscoverHeathActivityMyOnPageChangeListener implements
		OnPageChangeListener {
	final DiscoverHeathActivity activity;

	public DiscoverHeathActivityMyOnPageChangeListener(
			DiscoverHeathActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Dragging lets onPageScrolled follow the finger, and settling snaps the cursor into place.
		if(state == ViewPager.SCROLL_STATE_DRAGGING){
			activity.isEnd = false;    	
		}else if(state == ViewPager.SCROLL_STATE_SETTLING){
			activity.isEnd = true;
			// The next drag starts from the current page's resting offset, not from wherever the
			// last drag stopped.
			activity.beginPosition=activity.currentFragmentIndex*activity.item_width; //记录上次选中的图片位置，即当前位置
			// Only a drag released on the same page is snapped back here; a change of page is
			// handled by onPageSelected.
			if (activity.pager.getCurrentItem()==activity.currentFragmentIndex) { 
				activity.mImageView.clearAnimation();
				Animation animation1 = new TranslateAnimation(activity.endPosition,activity.currentFragmentIndex*activity.item_width, 0, 0);
				animation1.setFillAfter(true);//True:图片停在动画结束位置  
				animation1.setDuration(1);  
				activity.mImageView.startAnimation(animation1);
				activity.mHorizontalScrollView.invalidate();
				activity.endPosition=activity.currentFragmentIndex*activity.item_width; //记录上次选中的图片位置，即当前位置
			} 
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		if(!activity.isEnd){
			if(activity.currentFragmentIndex == position){
				// Dragging toward the next page, where the offset grows from 0 to 1: with width
				// 200, index 1 and offset 0.25, the cursor goes to 200 + 50 = 250.
				activity.endPosition = activity.item_width*activity.currentFragmentIndex +  (int)(activity.item_width*positionOffset);
			}
			if(activity.currentFragmentIndex == position+1){
				// Dragging toward the previous page, where position is index - 1 and the offset
				// falls toward 0: with width 200, index 1 and offset 0.75, the cursor goes to 200
				// - 50 = 150.
				activity.endPosition = activity.item_width*activity.currentFragmentIndex  -  (int)(activity.item_width*(1-positionOffset));				
			}
			Animation mAnimation = new TranslateAnimation(activity.beginPosition,activity.endPosition, 0, 0);
			mAnimation.setFillAfter(true);//True:图片停在动画结束位置  
			mAnimation.setDuration(0);  
			activity.mImageView.startAnimation(mAnimation);
			activity.mHorizontalScrollView.invalidate();
			// Each callback continues from where the previous one left the cursor, so the small
			// moves add up into one smooth path.
			activity.beginPosition = activity.endPosition;
		}
	}

	@Override
	public void onPageSelected(int position) {
		Animation animation = new TranslateAnimation(activity.endPosition,activity.item_width*(position), 0, 0);
		activity.beginPosition=activity.item_width*position; //记录上次选中的图片位置，即当前位置
		activity.currentFragmentIndex=position;
		if (animation != null) {
			animation.setFillAfter(true);//True:图片停在动画结束位置  
			animation.setDuration(0);   
			activity.mImageView.startAnimation(animation);
			// Scrolls the strip so that the title one slot to the left of the selected title is at
			// the left edge; page 3 with width 200 scrolls to 400.
			activity.mHorizontalScrollView.smoothScrollTo((activity.currentFragmentIndex-1)*activity.item_width, 0);
		}
		activity.updateTitleStatus(position);
		// Paging restarts at 1 for the newly selected tab.
		activity.mCurrentPage=1;
	}

}
