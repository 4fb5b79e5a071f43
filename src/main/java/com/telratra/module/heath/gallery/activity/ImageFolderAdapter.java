/*
 * Fills each row of the folder list from an ImageFolder: its name, first image, an image count
 * with a unit string and a check mark that shows only when the folder is marked. The base adapter
 * calls convert for each item, which casts the item and hands off to bindFolder.
 */
package com.telratra.module.heath.gallery.activity;

import com.telratra.R;
import android.content.Context;

import com.telratra.module.heath.gallery.bean.ImageFolder;
import com.telratra.module.heath.gallery.util.CommonAdapter;
import com.telratra.module.heath.gallery.util.ViewHolder;

import java.util.List;

class ImageFolderAdapter extends CommonAdapter
{

    final ListImageDirPopupWindow window;

    ImageFolderAdapter(ListImageDirPopupWindow window, Context context, List list, int itemLayoutId)
    {
        super(context, list, itemLayoutId);
        this.window = window;

    }

    public void bindFolder(ViewHolder holder, ImageFolder imageFolder)
    {
        holder.setText(R.id.id_dir_item_name, imageFolder.getName());
        holder.setImageByUrl(R.id.id_dir_item_image, imageFolder.getFirstImagePath());
        // The number is joined to the localized unit taken from the popup's context, e.g. a count
        // of 12 followed by the unit string.
        holder.setText(R.id.id_dir_item_count, imageFolder.getCount() + window.context.getString(R.string.gallery_image_unit));
        holder.setViewVisible(R.id.imge_selected, imageFolder.isMark());
    }

    @Override
    public void convert(ViewHolder holder, Object item)
    {
        bindFolder(holder, (ImageFolder) item);
    }
}
