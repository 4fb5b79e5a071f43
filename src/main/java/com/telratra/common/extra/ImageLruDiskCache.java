/*
 * Disk cache for the image loader that can resume an interrupted download instead of starting
 * over. Before copying, it moves any partial file named <key>.0.tmp_1 into the editor's dirty
 * slot. It then passes that file's size and the total length to the copy. The total length is read
 * from default shared preferences under the image URI, where the downloader stores it on a fresh
 * fetch. A failed copy puts the bytes back under the temporary name, and a successful one commits
 * the entry and drops the stored length.
 */
package com.telratra.common.extra;

import android.preference.PreferenceManager;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.impl.ext.DiskLruCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.nostra13.universalimageloader.utils.IoUtils.CopyListener;
import com.telratra.app.MyApplication;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageLruDiskCache extends LruDiskCache {

    private File mCacheDir;
    private final static String TAG = "ImageLruDiskCache";

    public ImageLruDiskCache(File cacheDir, FileNameGenerator fileNameGenerator, long cacheMaxSize) throws IOException {
        super(cacheDir, fileNameGenerator, cacheMaxSize);
        this.mCacheDir = cacheDir;
    }


    /**
     * Returns 0 when nothing is stored under this URI.
     */
    private int getFileLength(String imageUri) {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getM_Context()).getInt(imageUri, 0);
    }

    /**
     * Uses commit, so the key is removed synchronously before save returns.
     */
    private void removeFileLength(String imageUri) {
        PreferenceManager.getDefaultSharedPreferences(MyApplication.getM_Context()).edit().remove(imageUri).commit();
    }

	@Override
    public boolean save(String imageUri, InputStream imageStream, CopyListener listener) throws IOException {
        String key = fileNameGenerator.generate(imageUri);
        DiskLruCache.Editor editor = cache.edit(key);
        // A null editor means the entry cannot be edited right now, and the stream is left unread.
        if (editor == null) {
            return false;
        }
        boolean savedSuccessfully = false;
        int fileLength = getFileLength(imageUri); // 文件全长
        File file = new File(mCacheDir, key + "." + 0 + ".tmp_1");
        // This is 0 when no partial file exists; a 1500-byte leftover gives a skipLength of 1500.
        int skipLength = (int) file.length();
        Log.d(TAG, "save : skip lenght : " + skipLength + " totalSize : " + fileLength);
        file.renameTo(editor.getEntry().getDirtyFile(0));
        OutputStream os = new BufferedOutputStream(editor.newOutputStream(0), bufferSize);
        try {
            bufferSize = 4096;
			savedSuccessfully = IoUtils.copyStream(imageStream, os, listener, bufferSize,
					skipLength, fileLength);
        } finally {
           Log.d(TAG, " copy length : " + editor.getEntry().getDirtyFile(0).length());
            IoUtils.closeSilently(os);
            if (!savedSuccessfully) {
                // Moving the dirty file back before abort keeps the partial bytes, so the next
                // attempt finds them under the temporary name and resumes from their length.
                editor.getEntry().getDirtyFile(0).renameTo(new File(mCacheDir, key + "." + 0 + ".tmp_1"));
                editor.abort();
            }
        }
        if (savedSuccessfully) {
            editor.commit();
            // The stored total is only needed while the download is incomplete.
            removeFileLength(imageUri);
        }
        return savedSuccessfully;
    }
}
