package com.telratra.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telratra.common.tools.AbFileUtil;

import java.io.File;
import java.util.List;

public class AbImageShowAdapter extends BaseAdapter{

    /** 上下文 */
    private Context mContext;
   
    /** 图片数据SD卡路径 */
    private List mImagePaths = null;
   
    /** 图片显示的宽 */
    private int mWidth = 0;
   
    /** 图片显示的高 */
    private int mHeight = 0;
   
    /**
     * 图片适配器构造函数
     * @param context 上下文
     * @param imagePaths 图片路径列表
     * @param width 显示的宽
     * @param height 显示的高
     */
    public AbImageShowAdapter(Context context,List imagePaths,int width,int height){
            mContext = context;
            // The list is kept by reference, so addItem, addItems and clearItems change the
            // caller's list too, and the caller must pass a list that is not null and can be
            // changed.
            mImagePaths = imagePaths;
            mWidth = width;
            mHeight = height;
    }
   
    /**
     * 添加图片
     * @param position 插入位置
     * @param item 图片路径
     */
    public void addItem(int position, String item){
            // The position must be from 0 to getCount() inclusive, or List.add throws
            // IndexOutOfBoundsException before the view is notified.
            mImagePaths.add(position, item);
            notifyDataSetChanged();
    }
   
    /**
     * 添加图片
     * @param list 图片路径数组
     */
    public void addItems(List list){
            mImagePaths.addAll(list);
            notifyDataSetChanged();
    }
   
    /**
     * 清空图片
     */
    public void clearItems(){
            mImagePaths.clear();
            notifyDataSetChanged();
    }
   
    @Override
    public int getCount() {
            return mImagePaths.size();
    }

    @Override
    public Object getItem(int position) {
            return mImagePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
            // The id is the position, so ids are not stable: after addItem inserts at position 0,
            // every later entry gets a new id.
            return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                    holder = new ViewHolder();
                   
                    // Each row is a LinearLayout that fills its parent and holds a RelativeLayout,
                    // which centres the ImageView at mWidth x mHeight both ways.
                    LinearLayout linearLayout = new LinearLayout(mContext);
                    convertView = linearLayout;
                    RelativeLayout relativeLayout = new RelativeLayout(mContext);
                    holder.mImageView1 = new ImageView(mContext);
                    holder.mImageView1.setScaleType(ImageView.ScaleType.CENTER);
                    LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.FILL_PARENT,
                                    LinearLayout.LayoutParams.FILL_PARENT);
                    lp2.gravity = Gravity.CENTER;
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mWidth,mHeight);
                    lp.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
                    lp.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
                    linearLayout.addView(relativeLayout, lp2);
                    relativeLayout.addView(holder.mImageView1,lp);
                    // With the holder stored as the tag, a recycled convertView skips the layout
                    // building and only rebinds the image.
                    convertView.setTag(holder);
            } else {
                    holder = (ViewHolder) convertView.getTag();
            }
           
            // Drops any foreground bitmap and background image a recycled view still carries before
            // the new entry is bound.
            holder.mImageView1.setImageBitmap(null);
            holder.mImageView1.setBackgroundDrawable(null);
           
            //获取第position位置的图片路径
            String path = (String) mImagePaths.get(position);
            //设置图片的内容：不含"/"时按资源id处理，否则按SD卡文件处理
            if(!TextUtils.isEmpty(path) && path.indexOf("http://") == -1){
                    if(path.indexOf("/") == -1){
                            try{
                            // A string such as "12" becomes resource id 12. A non-numeric string,
                            // or an id that does not resolve, throws, and the empty catch leaves
                            // the view blank.
                            int id = Integer.parseInt(path);
                            Drawable drawable = mContext.getResources().getDrawable(id);
                            // The image is set as the background and not as the source, so it is
                            // stretched to the view bounds and the CENTER scale type does not
                            // affect it.
                            holder.mImageView1.setBackgroundDrawable(drawable);
                            }catch (Exception e) {
                            }
                    }else{
                            // The file is decoded with the display size passed to AbFileUtil. A
                            // null result leaves the view with no image, since both images were
                            // cleared above.
                            Bitmap bitmap = AbFileUtil.getBitmapFromSD(new File(path), 1, mWidth, mHeight);
                            if(bitmap != null){
                                    holder.mImageView1.setBackgroundDrawable(new BitmapDrawable(bitmap));
                            }
                    }
            }
           
            holder.mImageView1.setAdjustViewBounds(true);
           
           
            return convertView;
    }

    public static class ViewHolder {
            public ImageView mImageView1;
    }
}
