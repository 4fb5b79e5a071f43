/*
 * Pager adapter over the activity's pre-inflated pageViews. A page is added to the ViewPager when
 * instantiated and removed when destroyed. Each page's key object is the view itself.
 */
package com.telratra.module.welcome;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class WelcomePagerAdapter extends PagerAdapter {
    final WelcomeActivity activity;

    WelcomePagerAdapter(WelcomeActivity activity) {
        this.activity = activity;
    }

    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) this.activity.pageViews.get(position));
    }

    public void finishUpdate(View container) {
    }

    public int getCount() {
        return this.activity.pageViews.size();
    }

    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView((View) this.activity.pageViews.get(position));
        // Returning the view as the key is what lets isViewFromObject match pages by identity.
        return this.activity.pageViews.get(position);
    }

    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    public Parcelable saveState() {
        // Null means no pager state is saved, and restoreState ignores what it receives.
        return null;
    }

    public void startUpdate(View container) {
    }
}
