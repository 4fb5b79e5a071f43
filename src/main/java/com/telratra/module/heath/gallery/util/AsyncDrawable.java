/*
 * Placeholder drawable that loadBitmap puts on an ImageView while a BitmapWorkerTask decodes.
 * getBitmapWorkerTask reads it back to learn which task currently owns that view.
 */
package com.telratra.module.heath.gallery.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

class AsyncDrawable
  extends BitmapDrawable
{
  private final WeakReference bitmapWorkerTaskRef;

  public AsyncDrawable(Resources resources, Bitmap bitmap, BitmapWorkerTask bitmapWorkerTask)
  {
    super(resources, bitmap);
    // The task is held weakly, so getWorkerTask returns null once the task has been collected.
    bitmapWorkerTaskRef = new WeakReference(bitmapWorkerTask);
  }

  public BitmapWorkerTask getWorkerTask()
  {
    return (BitmapWorkerTask)bitmapWorkerTaskRef.get();
  }
}
