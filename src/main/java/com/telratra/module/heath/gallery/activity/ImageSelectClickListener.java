/*
 * Toggles one grid image in or out of MyAdapter's static selection set when its tile is clicked.
 * It swaps the select icon, shows or hides the selected overlay and, if the adapter has a
 * listener, reports the new set size with the item name. Because mSelectedImage is static, every
 * MyAdapter instance shares the same set.
 */
package com.telratra.module.heath.gallery.activity;

import com.telratra.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.telratra.module.heath.gallery.util.ViewHolder;

class ImageSelectClickListener implements View.OnClickListener
{
    private final String imagePath;
    private final ImageView imageView;
    private final String itemName;
    final MyAdapter adapter;
    private final ViewHolder holder;

    ImageSelectClickListener(MyAdapter adapter, String imagePath, ImageView imageView, ViewHolder holder, String itemName)
    {
        this.adapter = adapter;
        this.imagePath = imagePath;
        this.imageView = imageView;
        this.holder = holder;
        this.itemName = itemName;
    }

    public void onClick(View v)
    {
        if (MyAdapter.mSelectedImage.contains(imagePath))
        {
            MyAdapter.mSelectedImage.remove(imagePath);
            imageView.setImageResource(R.drawable.icon_pictures_unselected);
            holder.setViewVisible(R.id.image_selected, false);

            if (adapter.mItemSelectedListener != null)
            {
                // The size passed is taken after the removal, e.g. three selected images become
                // two.
                adapter.mItemSelectedListener.onItemSelected(MyAdapter.mSelectedImage.size(), itemName, false);
            }

        } else
        {
            // Adding is refused with a toast once the set holds MAX_COUNT paths. Removal has no
            // such limit, so a full set can always shrink.
            if (MyAdapter.mSelectedImage.size() >= MyAdapter.MAX_COUNT)
            {
                Toast.makeText(adapter.mContext, R.string.gallery_cant_select_more_image,
                        Toast.LENGTH_SHORT).show();
                return;
            }
            MyAdapter.mSelectedImage.add(imagePath);
            imageView.setImageResource(R.drawable.icon_pictures_selected);

            holder.setViewVisible(R.id.image_selected, true);

            if (adapter.mItemSelectedListener != null)
            {
                adapter.mItemSelectedListener.onItemSelected(MyAdapter.mSelectedImage.size(), itemName, true);
            }

        }
    }
}
