/*
 * Process-wide loader that fills ImageViews with bitmaps decoded from file paths, sized to the
 * view. loadBitmap first cancels or keeps any task already bound to the view. It then serves a
 * cached bitmap from an LRU cache keyed by path, or else installs an AsyncDrawable placeholder and
 * starts a BitmapWorkerTask. That task calls decodeBitmap on a worker thread, which tries a
 * MediaStore thumbnail before a subsampled file decode. getInstance creates the one shared
 * instance with its cache and task list, and clear cancels the listed tasks and empties the cache.
 */
package com.telratra.module.heath.gallery.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

public class ImageLoader {
	private static ImageLoader mInstance;
	private LruCache mLruCache;
	private List mTasks;

	ImageLoader() {
		mTasks = new LinkedList();
		createLru();
	}

	public static void animate(View view, int durationMillis) {
		if (view != null) {
			AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1.0f);
			alphaAnimation.setDuration(durationMillis);
			alphaAnimation.setInterpolator(new DecelerateInterpolator());
			view.startAnimation(alphaAnimation);
		}
	}

	private void cancelAllTask() {
		for (Iterator iterator = mTasks.iterator(); iterator.hasNext();) {
			((BitmapWorkerTask) iterator.next()).cancel(true);
		}
	}

	/**
	 * Returns true when loading should start: either no task is bound to the view, or the bound
	 * task was for another url and has just been cancelled. Returns false when the bound task
	 * already has this url, so the same load is not started twice.
	 */
	public static boolean cancelPotentialWork(String url, ImageView imageView) {
		BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
		boolean flag = true;
		if (bitmapWorkerTask != null) {
			if (bitmapWorkerTask.url.equals(url)) {
				flag = false;
			} else {
				bitmapWorkerTask.cancel(true);
			}
		}
		return flag;
	}

	/**
	 * reqHeight acts as a pixel budget here, since the caller passes width*height. Example: a
	 * 4000x3000 image with reqWidth 1000 and budget 800000 gives initialScale ceil(sqrt(15)) = 4
	 * and maxScale min(4, 3) = 3. Because 3 < 4, the result is 4.
	 */
	private static int computeInitialSampleSize(
			android.graphics.BitmapFactory.Options options, int reqWidth,
			int reqHeight) {
		double width = options.outWidth;
		double height = options.outHeight;
		int initialScale = -1 != reqHeight ? (int) Math.ceil(Math.sqrt(width
				* height / reqHeight)) : 1;
		int maxScale = -1 != reqWidth ? (int) Math.min(Math.floor(width
				/ reqWidth), Math.floor(height / reqWidth)) : 128;
		return maxScale < initialScale ? initialScale : ((-1 == reqHeight && -1 == reqWidth) ? 1
				: (-1 != reqWidth ? maxScale : initialScale));
	}

	/**
	 * Rounds the initial size up to a power of two when it is 8 or less, and up to a multiple of 8
	 * above that. Examples: 3→4, 8→8, 12→16. A value of 0 gives 1.
	 */
	private static int computeSampleSize(
			android.graphics.BitmapFactory.Options options, int reqWidth,
			int reqHeight) {
		int k;
		int initialSize = computeInitialSampleSize(options, reqWidth, reqHeight);
		if (initialSize <= 8) {
			k = 1;
			do {
				if (k >= initialSize) {
					return k;
				}
				k <<= 1;
			} while (true);
		} else {
			return (initialSize + 7) / 8 * 8;
		}

	}

	private void createLru() {
		// The capacity is one eighth of the VM's maximum heap in bytes. How entries count against
		// it is decided by BitmapLruCache.
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		mLruCache = new BitmapLruCache(this, maxSize);
	}

	public static Bitmap decodeBitmap(String url, ImageView imgView,
			boolean useThumbnail) {
		Bitmap bitmap = null;
		// A null view yields null: the view may have been collected before the task ran. No size
		// can be derived without it.
		if (null != imgView) {
			ImageSize imageSize = getImageViewSize(imgView);
			int width = imageSize.width;
			int height = imageSize.height;
			if (useThumbnail) {
				Context context = imgView.getContext();
				bitmap = getImageThumbnail(context, context.getContentResolver(), url);
				// With no MediaStore thumbnail for this path, the full file is decoded instead.
				if (bitmap == null)
					bitmap = decodeSampledBitmapFromResource(url, width,
							height);
			} else {
				bitmap = decodeSampledBitmapFromResource(url, width, height);
			}
		}
		return bitmap;
	}

	private static Bitmap decodeSampledBitmapFromResource(String url,
			int reqWidth, int reqHeight) {
		Bitmap bitmap = null;
		try {

			android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
			// First pass: with inJustDecodeBounds set, decodeFile returns no bitmap and only fills
			// outWidth and outHeight. computeSampleSize needs those values.
			options.inJustDecodeBounds = true;

			BitmapFactory.decodeFile(url, options);
			options.inSampleSize = computeSampleSize(options, reqWidth,
					reqWidth * reqHeight);
			// Second pass decodes the pixels at 1/inSampleSize of each dimension.
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(url, options);
		} catch (OutOfMemoryError o) {

			o.printStackTrace();
		} catch (Throwable t) {
			t.printStackTrace();
		}

		return bitmap;
	}

	private Bitmap getBitmapFromLruCache(String url) {
		return (Bitmap) mLruCache.get(url);
	}

	/**
	 * Returns null when the view is null, when it shows anything other than an AsyncDrawable, or
	 * when that drawable's task reference has been cleared.
	 */
	static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
		BitmapWorkerTask bitmapWorkerTask = null;
		if (null != imageView) {
			Drawable drawable = imageView.getDrawable();
			if (drawable instanceof AsyncDrawable) {
				AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
				bitmapWorkerTask = asyncDrawable.getWorkerTask();
			}
		}
		return bitmapWorkerTask;
	}

	// 获取图片缩略图的方法
	public static Bitmap getImageThumbnail(Context context,
			ContentResolver cr, String imagePath) {
		// Looks up the MediaStore row whose DATA column equals imagePath and asks for that id's
		// MINI_KIND thumbnail. If no row matches, it returns null.
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		try {
			ContentResolver resolver = context.getContentResolver();
			String[] projection = { MediaStore.Images.Media._ID };
			String whereClause = MediaStore.Images.Media.DATA + " = ?";
			Cursor cursor = resolver.query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
					whereClause, new String[] { imagePath }, null);
			int _id = 0;

			if(cursor == null || cursor.getCount() == 0){
				if (cursor != null) {
					cursor.close();
				}
				return bitmap;
			}
			if (cursor.moveToFirst()) {

				int _idColumn = cursor
						.getColumnIndex(MediaStore.Images.Media._ID);
				// When several rows share the path, the id of the last row wins.
				do {
					_id = cursor.getInt(_idColumn);
				} while (cursor.moveToNext());
			}
			cursor.close();
			// 这里是调用android内置的函数，需要以MediaStore.Images.Thumbnails为前缀，参数创建缩略图
			options.inDither = false;
			// RGB_565 uses 2 bytes per pixel instead of 4, with no alpha channel.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			bitmap = MediaStore.Images.Thumbnails.getThumbnail(cr, _id,
					MediaStore.Images.Thumbnails.MINI_KIND, options);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Reads an int field declared on ImageView by reflection. A missing field, an access error, or
	 * a value outside 1..MAX_VALUE-1 yields 0, which the caller treats as unknown.
	 */
	private static int getImageViewFieldValue(Object obj, String fieldName) {
		int i = 0;
		try {
			Object value;
			Field field = ImageView.class.getDeclaredField(fieldName);
			field.setAccessible(true);
			value = field.get(obj);
			i = ((Integer) value).intValue();
			if (i > 0 && i < Integer.MAX_VALUE) {
				Log.e("TAG", "" + i);
			} else {
				i = 0;
				return i;
			}
		} catch (Exception e) {

		}
		return i;
	}

	/**
	 * Each dimension takes the first positive value from: the laid-out size (skipped for
	 * WRAP_CONTENT), the layout param, the max field, and finally the screen size. Example: an
	 * unlaid MATCH_PARENT view has width 0 and param -1, so with no max it falls back to
	 * widthPixels.
	 */
	private static ImageSize getImageViewSize(ImageView imageView) {
		ImageSize imageSize = new ImageSize();
		DisplayMetrics displayMetrics = imageView.getContext().getResources()
				.getDisplayMetrics();
		ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
		int width = ViewGroup.LayoutParams.WRAP_CONTENT == layoutParams.width ? 0 : imageView.getWidth();
		if (width <= 0)
			width = layoutParams.width;
		if (width <= 0)
			width = getImageViewFieldValue(imageView, "mMaxWidth");
		if (width <= 0)
			width = displayMetrics.widthPixels;
		int height = ViewGroup.LayoutParams.WRAP_CONTENT == layoutParams.height ? 0 : imageView.getHeight();
		if (height <= 0)
			height = layoutParams.height;
		if (height <= 0)
			height = getImageViewFieldValue(imageView, "mMaxHeight");
		if (height <= 0)
			height = displayMetrics.heightPixels;
		imageSize.width = width;
		imageSize.height = height;
		return imageSize;
	}

	public static ImageLoader getInstance() {
		// Creation happens under the class lock, so concurrent first calls build only one
		// instance.
		synchronized (ImageLoader.class) {
			if (null == mInstance) {
				mInstance = new ImageLoader();
			}
		}
		return mInstance;
	}

	public void clear() {
		cancelAllTask();
		mLruCache.evictAll();
	}

	public void loadBitmap(String url, ImageView imgView,
			boolean useThumbnail, boolean animateFade) {
		try {
			if (cancelPotentialWork(url, imgView)) {
				Bitmap bitmap = getBitmapFromLruCache(url);
				// A recycled bitmap in the cache counts as a miss. The new task's put then
				// replaces that entry.
				if (null == bitmap || bitmap.isRecycled()) {
					BitmapWorkerTask task = new BitmapWorkerTask(imgView,
							mLruCache, mTasks);
					// A null bitmap means the view shows nothing while loading, but the view is
					// now tied to the task for cancelPotentialWork and showBitmap.
					AsyncDrawable asyncDrawable = new AsyncDrawable(
							imgView.getResources(), null, task);
					imgView.setImageDrawable(asyncDrawable);
					// The flags travel as "true"/"false" strings because the task reads every
					// argument as a String.
					task.execute(new String[] { url,
							useThumbnail ? "true" : "false",
							animateFade ? "true" : "false" });
				} else {
					imgView.setImageBitmap(bitmap);
					if (animateFade)
						animate(imgView, 500);
				}
			}
		} catch (RejectedExecutionException e) {
			e.printStackTrace();
		}
	}
}
