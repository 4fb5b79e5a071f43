/*
 * Queries the external image store for JPEG and PNG rows, newest modified first, and fills the
 * activity's collections. Every path goes into mImgs, and mImageFloders gets one leading entry for
 * all images plus one entry for each distinct parent directory. Directories are de-duplicated
 * through mDirPaths, which is set to null when the scan ends, so it must be a fresh collection
 * before each run. At the end it sends message 0x110 to the activity's handler, which builds the
 * views; an empty result only dismisses the progress dialog.
 */
package com.telratra.module.heath.gallery.activity;

import com.telratra.R;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.telratra.module.heath.gallery.bean.ImageFolder;

import java.io.File;

class ImageScanRunnable implements Runnable
{

    final GalleryActivity activity;

    ImageScanRunnable(GalleryActivity activity)
    {
        this.activity = activity;

    }

    @Override
    public void run()
    {
        Uri mImgUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        // Sorting newest first means the first row supplies the cover of the all-images entry, and
        // each directory takes the first path seen in it, which is its most recent image.
        Cursor mCursor = activity.getContentResolver().query(mImgUri, null,
                MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[] {"image/jpeg", "image/png", "image/jpg"},
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");

        if (mCursor.getCount() == 0)
        {
            mCursor.close();
            activity.mProgressDialog.dismiss();
            return;
        }

        mCursor.moveToFirst();

        // The leading all-images entry uses the dir "/" and the total row count, and it starts
        // marked, so it is the selected folder until the user picks another.
        ImageFolder currentFolder = new ImageFolder();

        currentFolder.setDir("/");
        currentFolder.setFirstImagePath(mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA)));
        currentFolder.setName(activity.getString(R.string.gallery_update));
        currentFolder.setCount(mCursor.getCount());
        currentFolder.setMark(true);

        activity.mImageFloders.add(currentFolder);

        // Rewinds to before the first row so that the loop's moveToNext visits row 0 again.
        mCursor.moveToPosition(-1);

        String firstImage = null;
        String path = null;
        while (mCursor.moveToNext())
        {
            // 获取图片的路径
            path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));

            activity.mImgs.add(path);

            if (firstImage == null)
            {
                firstImage = path;
            }

            File parentFile = new File(path).getParentFile();

            if (parentFile == null)
                continue;

            String dirPath = parentFile.getAbsolutePath();

            // Only the first path seen in a directory creates that directory's folder entry.
            if (activity.mDirPaths.contains(dirPath))
            {
                continue;
            } else
            {
                activity.mDirPaths.add(dirPath);
            }

            ImageFolder pareImageFolder = new ImageFolder();
            pareImageFolder.setDir(dirPath);
            pareImageFolder.setFirstImagePath(path);

            // For example, /storage/emulated/0/DCIM gives the name DCIM.
            String folderName = dirPath.substring(dirPath.lastIndexOf("/") + 1);
            pareImageFolder.setName(folderName);

            int picSize = 0;
            // The count comes from listing the directory through ImageFileFilter, not from cursor
            // rows, so it can differ from the number of that folder's paths in mImgs. A null
            // listing counts as zero, and each folder's count is also added to totalCount.
            String[] list = parentFile.list(new ImageFileFilter(this));
            if (list != null)
                picSize = list.length;
            activity.totalCount += picSize;

            pareImageFolder.setCount(picSize);
            activity.mImageFloders.add(pareImageFolder);

        }
        mCursor.close();
        // 扫描完成，辅助的集合也就可以释放内存了
        activity.mDirPaths = null;

        // If the activity is closing, no message is sent and the views are never built.
        if (activity.isFinishing())
        {
            return;
        }
        activity.mHandler.sendEmptyMessage(0x110);

    }
}
