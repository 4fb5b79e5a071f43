package com.telratra.module.heath.gallery.activity;

import android.view.View;
import android.widget.AdapterView;

import com.telratra.module.heath.gallery.bean.ImageFolder;

import java.util.List;

class FolderItemClickListener implements AdapterView.OnItemClickListener
{
    final ListImageDirPopupWindow window;

    FolderItemClickListener(ListImageDirPopupWindow listimagedirpopupwindow)
    {
        window = listimagedirpopupwindow;

    }

    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // Clicks do nothing until a selection callback is set.
        if (window.mImageDirSelected != null)
        {
            List temp = window.mDatas;
            ImageFolder selectFolder = (ImageFolder) temp.get(position);

            for (ImageFolder temp2 : (List<ImageFolder>) temp)
            {
                // Folders are compared by reference, so exactly the clicked entry is marked and
                // every other one is cleared.
                if (temp2 == selectFolder)
                {
                    temp2.setMark(true);
                } else
                {

                    temp2.setMark(false);
                }
            }
            // Marks are updated before the callback, so it sees the new state.
            window.mImageDirSelected.selected((ImageFolder) window.mDatas.get(position));
        }
    }
}
