/*
 * Pages through a list of image paths, each page a PhotoView with a toggle that adds or removes
 * that image from a selection set. The list and the set are the references the caller passes in,
 * so ToggleCheckedListener's changes to the set are seen by the activity that owns it. An entry
 * without a slash is treated as a bare file name and joined to dirPath; ToggleCheckedListener
 * repeats this rule, and both must agree for a page's checked state to match the set.
 * ToggleTouchListener sets touched, and the activity reads it back through isTouched.
 */
package com.telratra.module.heath.gallery.activity;

import com.telratra.R;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import com.telratra.module.heath.gallery.util.ImageLoader;

import java.util.List;
import java.util.Set;

import uk.co.senab.photoview.PhotoView;

class ImagePagerAdapter extends PagerAdapter
{

    List datas;
    Set selectedDatas;
    Context context;
    String dirPath;

    boolean touched; // 是否被触摸过,用于判断退出时是否返回选择结果

    public ImagePagerAdapter(Context context, String dirPath, List datas,
                             Set selectedDatas)
    {

        this.dirPath = dirPath;
        this.datas = datas;
        this.selectedDatas = selectedDatas;
        this.context = context;
    }

    /**
     * 给选择按钮添加事件
     * 
     * @param toogleButton
     * @param position
     */
    private void bindToggleButton(final ToggleButton toogleButton,
                                  final int position)
    {

        /**
         * check事件执行之前 1.判断当前按钮的选择状态 2.判断当前选择图片的个数
         */
        toogleButton.setOnTouchListener(new ToggleTouchListener(this));

        /**
         * checked状态改变事件,先判断选择图片的个数
         */
        toogleButton.setOnCheckedChangeListener(new ToggleCheckedListener(
                this, position));
    }

    /**
     * Builds the page for a position. It returns null past the end of the list; otherwise it
     * inflates the layout, wires the toggle, adds the view to the container and starts the image
     * load. The returned view is the object that isViewFromObject and destroyItem later receive.
     */
    public View createItemView(ViewGroup container, int position)
    {

        Log.d("ViewPagerActivity", "instantiateItem : " + position);

        View view = null;
        if (datas.size() <= position)
        {
            return null;
        }

        String imagePath = (String) datas.get(position);

        // For example, with dirPath /sdcard/DCIM, the entry a.jpg becomes /sdcard/DCIM/a.jpg,
        // while /x/b.png is used as it is.
        if (!imagePath.contains("/"))
        {
            imagePath = dirPath + "/" + datas.get(position);
        }

        view = View.inflate(context, R.layout.gallery_item_viewpager, null);
        PhotoView photoView = (PhotoView) view.findViewById(R.id.image);

        // 选择按钮
        ToggleButton toggleBtn = (ToggleButton) view
                .findViewById(R.id.toogleBtn);

        // Listeners are attached before the setChecked call below, so restoring a selected page
        // also fires ToggleCheckedListener, which re-adds a path the set already holds and so
        // leaves it unchanged.
        bindToggleButton(toggleBtn, position);

        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // 判断是否被选择过
        if (selectedDatas.contains(imagePath))
        {
            toggleBtn.setChecked(true);
        }

        loadImage(photoView, imagePath);
        Log.d("ViewPagerActivity", "instantiateItem : " + imagePath);
        return view;
    }

    public void loadImage(PhotoView photoView, String imagePath)
    {

        ImageLoader.getInstance().loadBitmap(imagePath, photoView, false, true);
    }

    public boolean isTouched()
    {
        return touched;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        Log.d("ViewPagerActivity", "destroyItem : " + position);
        container.removeView((View) object);
    }

    @Override
    public int getCount()
    {
        return datas.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        return createItemView(container, position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }
}
