/*
 * Per-row holder for list adapters. get either inflates a new row and tags it with a fresh holder,
 * or recovers the holder from a recycled row's tag. getView caches child lookups by id, so
 * findViewById normally runs once per id per row. The setters cast the child to the widget type
 * they need and return this so calls can be chained. setImageByUrl hands loading to the shared
 * ImageLoader.
 */
package com.telratra.module.heath.gallery.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
    private final SparseArray mViews;
    private int mPosition;
    private View mConvertView;
    

    
    private ViewHolder(Context context, ViewGroup parent, int layoutId,
            int position) {
        this.mPosition = position;
        this.mViews = new SparseArray();
        // Passing parent supplies layout params, but attachToRoot is false because the list adds
        // the row itself.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent,
                false);
        // The tag lets get recover this holder when the row comes back as convertView.
        mConvertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView,
            ViewGroup parent, int layoutId, int position) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder(context, parent, layoutId, position);
        } else {
            // Assumes every convertView was created here. Only the position is refreshed, while
            // cached child views carry over.
            viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.mPosition=position;
        }

        return viewHolder;
    }

    public View getConvertView() {
        return mConvertView;
    }
    
    public int getPosition() {
        return mPosition;
    }
    public View getView(int viewId) {
        View view = (View) mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            // A missing id stores null, so the lookup is repeated on the next call.
            mViews.put(viewId, view);
        }
        return view;
    }

    public ViewHolder setImageBitmap(int viewId, Bitmap bm) {
        ImageView view = (ImageView) getView(viewId);
        view.setImageBitmap(bm);
        return this;
    }


    public ViewHolder setImageByUrl(int viewId, String url) {
        // Always tries the MediaStore thumbnail first and fades the image in.
        ImageLoader.getInstance().loadBitmap(url, (ImageView) getView(viewId), true, true);

        return this;
    }
    /**
     * 为ImageView设置图片
     */
    public ViewHolder setImageResource(int viewId, int drawableId) {
        ImageView view = (ImageView) getView(viewId);
        view.setImageResource(drawableId);
        return this;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView view = (TextView) getView(viewId);
        view.setText(text);
        return this;
    }
    public ViewHolder setViewVisible(int viewId, boolean show){
        View view = getView(viewId);
        // INVISIBLE keeps the view's space in the layout, unlike GONE.
        view.setVisibility(show?View.VISIBLE:View.INVISIBLE);
        return this;
    }

    
}
