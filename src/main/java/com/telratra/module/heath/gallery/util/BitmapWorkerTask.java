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
  
  
  public BitmapWorkerTask(ImageView imageview, LruCache lrucache, List list)
  {
    
    // Starts as an empty string so cancelPotentialWork can compare urls before the background step
    // sets it.
    url = "";
    imageViewRef = new WeakReference(imageview);
    cache = lrucache;
    tasks = list;
  }


  protected Bitmap decodeInBackground(String[] args)
  {
    url = args[0];
    boolean flag = args[1].equals("true");
    boolean animFlag = args[2].equals("true");
    animateFade=animFlag;
    ImageView imageview = (ImageView)imageViewRef.get();
    return ImageLoader.decodeBitmap(url,imageview, flag);
  }

  protected void showBitmap(Bitmap bitmap)
  {
    ImageView imageview = (ImageView)imageViewRef.get();
    // The result is applied only if the view still holds this task's placeholder; otherwise a
    // reused view would show another item's image.
    if(imageview != null && this == ImageLoader.getBitmapWorkerTask(imageview))
    {   
        if (imageview != null)
      {
        imageview.setImageBitmap(bitmap);
        if(animateFade)
        	ImageLoader.animate(imageview, 500);
        tasks.remove(this);
        // Only successful decodes are cached, even when no view is left to show them.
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
