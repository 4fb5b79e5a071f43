/*
 * Shows a three-page welcome pager with a row of dot indicators. onCreate fills pageViews with the
 * pages and imageViews with one dot per page. WelcomePagerAdapter and WelcomePageChangeListener
 * read both fields straight from this activity. The two public View-taking methods close the
 * screen, the second after starting RegisterStep1Activity. Back behaves differently depending on
 * the isFirstStart extra.
 */
package com.telratra.module.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telratra.R;
import com.telratra.common.Utils;
import com.telratra.module.user.RegisterStep1Activity;

import java.util.ArrayList;

public class WelcomeActivity extends Activity {
    private static final String TAG = "WelcomeActivity";
    /**
     * The pager adapter indexes this by page position, so it must be filled before the adapter is
     * set.
     */
    ArrayList pageViews;
    /**
     * One dot per page, in the same order and length as pageViews.
     */
    ImageView[] imageViews;
    private ImageView imageView;
    private ViewGroup main;
    private ViewGroup group;
    private ViewPager viewPager;
    /**
     * Decides whether Back goes to the home screen or just closes this activity.
     */
    private boolean isFromMain = false;

    public void gotoMainView(View v) {
        finish();
    }

    public void gotoReigster1View(View view) {
        startActivity(new Intent(this, RegisterStep1Activity.class));
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        pageViews = new ArrayList();
        pageViews.add(inflater.inflate(R.layout.welcome_image01, null));
        pageViews.add(inflater.inflate(R.layout.welcome_image02, null));
        pageViews.add(inflater.inflate(R.layout.welcome_image03, null));
        Intent intent = getIntent();
        // A missing extra gives false, so Back then simply finishes.
        isFromMain = intent.getBooleanExtra("isFirstStart", false);
        // Sized after the three pages are added, so there is exactly one dot slot per page.
        imageViews = new ImageView[pageViews.size()];
        main = (ViewGroup) inflater.inflate(R.layout.welcome_main, null);
        group = (ViewGroup) main.findViewById(R.id.viewGroup);
        viewPager = (ViewPager) main.findViewById(R.id.viewPager);

        for (int i = 0; i < pageViews.size(); i++) {
            imageView = new ImageView(WelcomeActivity.this);
            // Each dot is 8 dp square with a 70 dp bottom margin, converted to pixels for this
            // screen; the 10 px side margins and 20 px padding are raw pixels.
            int baseNum = Utils.dip2px(WelcomeActivity.this, 8.0F);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(baseNum, baseNum);
            params.bottomMargin = Utils.dip2px(WelcomeActivity.this, 70.0F);
            params.leftMargin = 10;
            params.rightMargin = 10;//这里设置小圆点之间的间距
            imageView.setPadding(20, 0, 20, 0);
            imageView.setLayoutParams(params);
            imageViews[i] = imageView;
            // 第一页的小圆点为选中状态
            if (i == 0) {
                imageViews[i].setBackgroundResource(R.drawable.ic_page_indicator_focused);
            } else {
                imageViews[i].setBackgroundResource(R.drawable.ic_page_indicator);
            }

            group.addView(imageViews[i]);
        }

        setContentView(main);

        // The adapter and listener are attached only after both arrays are complete, since both
        // read them on first use.
        viewPager.setAdapter(new WelcomePagerAdapter(this));
        viewPager.setOnPageChangeListener(new WelcomePageChangeListener(this));
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed in both branches. With isFromMain, it starts the home screen in a new
        // task and leaves this activity open instead of finishing it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isFromMain) {
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addCategory(Intent.CATEGORY_HOME);
                startActivity(i);
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
