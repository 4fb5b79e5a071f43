/*
 * A horizontal scroll view that holds a menu pane and a content pane side by side and slides the
 * menu in from the left. onMeasure sizes both panes until the first changed layout, and onLayout
 * then scrolls past the menu so the content shows first. Touches are handled only while isSlide is
 * true, snapping open or closed on release; openMenu, closeMenu and toggle perform the same snaps
 * from code. Every snap is reported to visibilitySwitch, which must be set before any snap.
 */
package com.telratra.module.treatment;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.telratra.R;
import com.telratra.common.tools.DeviceManager;

/**
 * 自定义HorizontalScrollView实现侧滑菜单
 * 
 */
public class TreatmentSlidingMenuFragment extends HorizontalScrollView {

    public interface VisibilitySwitch {
        public void changeSwitch(boolean isOpen);
    }

    private int mScreenWidth;
    private int mMenuRightPadding;
    private boolean once;
    /**
     * The scroll offset at which the menu is fully hidden; offset 0 shows the whole menu.
     */
    private int mMenuWidth;
    private int mHalfMenuWidth;
    public boolean isOpen;
    /**
     * 为true时才处理滑动事件
     */
    public boolean isSlide = false;
    public VisibilitySwitch visibilitySwitch;

    public TreatmentSlidingMenuFragment(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 获取我们定义的属性，
        mScreenWidth = DeviceManager.getScreenWidth(context);
        TypedArray mTypedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.TreatmentSlidingMenuFragment, defStyle, 0);

        // getIndexCount covers only attributes given a value, so without rightPadding the loop
        // never runs and the padding stays 0; the 50dp fallback applies only inside the loop.
        int n = mTypedArray.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = mTypedArray.getIndex(i);
            switch (attr) {
                case R.styleable.TreatmentSlidingMenuFragment_rightPadding:
                    mMenuRightPadding = mTypedArray.getDimensionPixelSize(attr,
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f,
                                    getResources().getDisplayMetrics()));// 默认50

                    break;
            }
        }
        mTypedArray.recycle();// 回收
    }

    public TreatmentSlidingMenuFragment(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TreatmentSlidingMenuFragment(Context context) {
        this(context, null, 0);
    }

    public void closeMenu() {
        if (isOpen) {
            this.smoothScrollTo(mMenuWidth, 0);
            visibilitySwitch.changeSwitch(false);
            isOpen = false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A changed layout scrolls back to the hidden-menu position, and setting once stops
        // onMeasure from resizing the panes again.
        if (changed) {
            this.scrollTo(mMenuWidth, 0);
            once = true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!once) {
            // The single child must be a LinearLayout whose first child is the menu and second
            // child is the content, both ViewGroups.
            LinearLayout wrapper = (LinearLayout) getChildAt(0);
            ViewGroup menu = (ViewGroup) wrapper.getChildAt(0);
            ViewGroup content = (ViewGroup) wrapper.getChildAt(1);

            // Example: a 1080px screen with 60px padding gives a menu 870px wide, while the
            // content takes the full 1080px.
            mMenuWidth = mScreenWidth - mMenuRightPadding - 150;// 宽设为屏幕宽-右侧值-150
            mHalfMenuWidth = mMenuWidth;

            menu.getLayoutParams().width = mMenuWidth;

            content.getLayoutParams().width = mScreenWidth;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean flag = false;
        if (isSlide) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_UP:
                    int scrollX = getScrollX();
                    // With an 870px menu the threshold is 620: releasing at scrollX 700 closes the
                    // menu, and releasing at 500 opens it.
                    if (scrollX > mHalfMenuWidth - 250) {
                        this.smoothScrollTo(mMenuWidth, 0);
                        visibilitySwitch.changeSwitch(false);
                        isOpen = false;
                    } else {
                        this.smoothScrollTo(0, 0);
                        visibilitySwitch.changeSwitch(true);
                        isOpen = true;
                    }
                    /**
                     * 抬起时自行处理，不交给父类，返回true
                     */
                    return true;
            }
            // Other actions get the normal scrolling only while isSlide is true; otherwise the
            // event is reported as not handled.
            flag = super.onTouchEvent(ev);
        }
        return flag;
    }

    public void openMenu() {
        if (!isOpen) {
            this.smoothScrollTo(0, 0);
            visibilitySwitch.changeSwitch(true);
            isOpen = true;
        }
    }

    public void toggle() {
        if (isOpen) {
            closeMenu();
        } else {
            openMenu();
        }
    }
}
