/*
 * Keeps the dot indicators in step with the pager. On each page selection, it gives the selected
 * dot the focused drawable and every other dot the plain one.
 */
package com.telratra.module.welcome;

import android.support.v4.view.ViewPager;

import com.telratra.R;

class WelcomePageChangeListener implements ViewPager.OnPageChangeListener {
    final WelcomeActivity activity;

    WelcomePageChangeListener(WelcomeActivity welcomeActivity) {
        this.activity = welcomeActivity;
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * position must be below imageViews.length, which holds while there is one dot per page.
     */
    public void onPageSelected(int position) {
        for (int i = 0; i < this.activity.imageViews.length; i++) {
            this.activity.imageViews[position].setBackgroundResource(R.drawable.ic_page_indicator_focused);
            if (position != i) {
                this.activity.imageViews[i].setBackgroundResource(R.drawable.ic_page_indicator);
            }
        }
    }
}
