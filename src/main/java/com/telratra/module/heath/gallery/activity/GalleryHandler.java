/*
 * For any message, whatever its code, hides the activity's progress dialog, binds the scanned data
 * to the views and builds the folder popup, all on the looper of the thread that created the
 * handler.
 */
package com.telratra.module.heath.gallery.activity;

import android.os.Handler;
import android.os.Message;

class GalleryHandler extends Handler
{

    final GalleryActivity activity;

    GalleryHandler(GalleryActivity galleryActivity)
    {
        super();
        activity = galleryActivity;

    }

    public void handleMessage(Message msg)
    {
        activity.mProgressDialog.dismiss();
        // 为View绑定数据
        activity.data2View();
        // 初始化展示文件夹的popupWindw
        activity.initListDirPopupWindw();
    }
}
