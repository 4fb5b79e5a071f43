/*
 * Handles a tap on a row of the folder popup list. When the popup has a selection callback, it
 * marks only the tapped folder, clears the mark on every other folder in the popup's list, and
 * then passes the tapped folder to that callback.
 */
package com.telratra.module.heath.gallery.activity;

import android.view.View;
import android.widget.AdapterView;

import com.telratra.module.heath.gallery.bean.ImageFolder;

import java.util.List;

class FolderItemClickListener implements AdapterView.OnItemClickListener
{
    final ListImageDirPopupWindow window;

    FolderItemClickListener(ListImageDirPopupWindow window)
    {
        this.window = window;

    }

    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        if (window.mImageDirSelected != null)
        {
            List folders = window.mDatas;
            ImageFolder selectFolder = (ImageFolder) folders.get(position);

            // Compares by reference, so only the exact object at the tapped position gets the
            // mark, even if another folder holds equal data.
            for (ImageFolder folder : (List<ImageFolder>) folders)
            {
                if (folder == selectFolder)
                {
                    folder.setMark(true);
                } else
                {

                    folder.setMark(false);
                }
            }
            window.mImageDirSelected.selected((ImageFolder) window.mDatas.get(position));
        }
    }
}
