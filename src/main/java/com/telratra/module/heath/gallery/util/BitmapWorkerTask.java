/*
 * Decodes one ImageView's bitmap off the UI thread. doInBackground unpacks the string arguments
 * that loadBitmap passes and calls ImageLoader.decodeBitmap. onPostExecute then shows the result
 * only if the view still exists and is still bound to this task. Only then is the bitmap put into
 * the shared LRU cache under its url.
 */
package com.telratra.module.heath.gallery.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.List;

class BitmapWorkerTask
  extends AsyncTask
{
  private LruCache cache;
  private final WeakReference imageViewRef;
  String url;
  private List tasks;
  private boolean animateFade;
  
  
  public BitmapWorkerTask(ImageView imageView, LruCache lruCache, List tasks)
  {
    
    url = "";
    imageViewRef = new WeakReference(imageView);
    cache = lruCache;
    this.tasks = tasks;
  }


  protected Bitmap decodeInBackground(String[] args)
  {
    url = args[0];
    // args is always [url, thumbnail flag, fade flag]. Only the exact text "true" counts as true;
    // anything else means false.
    boolean useThumbnail = args[1].equals("true");
    boolean animFlag = args[2].equals("true");
    animateFade=animFlag;
    ImageView imageView = (ImageView)imageViewRef.get();
    return ImageLoader.decodeBitmap(url,imageView, useThumbnail);
  }

  protected void showBitmap(Bitmap bitmap)
  {
    ImageView imageView = (ImageView)imageViewRef.get();
    // A recycled list row may have been bound to a newer task since this one began. This identity
    // check drops stale results so they cannot overwrite the newer image.
    if(imageView != null && this == ImageLoader.getBitmapWorkerTask(imageView))
    {   
        if (imageView != null)
      {
        imageView.setImageBitmap(bitmap);
        if(animateFade)
        	ImageLoader.animate(imageView, 500);
        tasks.remove(this);
        // A null bitmap means the decode failed, so nothing is cached and the view is left blank.
        if(url != null && bitmap != null)
          cache.put(url, bitmap);
      }
    }
  }




	@Override
	protected Object doInBackground(Object... params) {
		return decodeInBackground((String[])params);
	}


	@Override
	protected void onPostExecute(Object result) {
		showBitmap((Bitmap)result);
	}
}
