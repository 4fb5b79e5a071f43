/*
 * Grid adapter for the picker. Each cell shows an image path with a select icon and a mask, and
 * tapping the image opens ViewPagerActivity as a preview for a result. Chosen paths are kept in
 * the static mSelectedImage list, shared by every adapter instance and read by GalleryActivity. A
 * rebuilt adapter for another folder therefore keeps the selection.
 */
package com.telratra.module.heath.gallery.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.telratra.R;
import com.telratra.module.heath.gallery.util.CommonAdapter;
import com.telratra.module.heath.gallery.util.ViewHolder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MyAdapter extends CommonAdapter
{

	/**
	 * Static and shared: setDatas and clear change it for every instance.
	 */
	public static List<String> mSelectedImage = new LinkedList<String>();

	/**
	 * 文件夹路径
	 */
	private String mDirPath;
	
	static final int MAX_COUNT = 5;
	
	OnItemSelectedListener mItemSelectedListener = null;

	public MyAdapter(Context context, List<String> mDatas, int itemLayoutId,
			String dirPath)
	{
		super(context, mDatas, itemLayoutId);
		this.mDirPath = dirPath;
	}
	
	/**
	 * Clears before adding, so datas replaces the selection; a null list throws after the clear
	 * and leaves it empty.
	 */
	public static void setDatas(List<String > datas){
		mSelectedImage.clear();
		mSelectedImage.addAll(datas);
	}
	
	/**
	 * Copies the folder's items and the current selection into ArrayLists for the extras. It
	 * starts the preview for a result, so GalleryActivity's onActivityResult receives the updated
	 * selection.
	 */
	final void start2Activity(String fileName){
			Intent intent = new Intent(mContext, ViewPagerActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			ArrayList<String> mDatas = new ArrayList<String>();
			ArrayList<String> mSelectedData = new ArrayList<String>();
			mDatas.addAll(this.mDatas);
			mSelectedData.addAll(mSelectedImage);
			intent.putExtra("dirPath", new String(mDirPath));
			intent.putExtra("fileName",fileName);
			intent.putStringArrayListExtra("datas", mDatas);
			intent.putStringArrayListExtra("selected_datas", mSelectedData);
			((Activity) mContext).startActivityForResult(intent, GalleryActivity.ACTIVITY_REQUEST_CODE);
	}
	
	/**
	 * 重置选中的图片
	 */
	public void clear(){
		mSelectedImage.clear();
	}

	@Override
	public void convert(ViewHolder helper, Object item) {
		// The generic callback casts each item to String, so every data entry must be a path
		// string.
		convert(helper,(String) item);
	}
	
	public void convert(ViewHolder helper, final String path)
	{
		// Cells are reused, so each one is first reset to unselected with the mask hidden; the
		// check at the end marks selected paths again.
		helper.setImageResource(R.id.id_item_select, R.drawable.picture_unselected);
		//设置显示照片
		helper.setImageByUrl(R.id.id_item_image, path);
		final ImageView mImageView = (ImageView) helper.getView(R.id.id_item_image);
		final ImageView mSelect = (ImageView) helper.getView(R.id.id_item_select);
		helper.setViewVisible(R.id.id_item_image_mask, false);

		// Set a click listener for the button
		mSelect.setOnClickListener(new ImageSelectClickListener(this, path,mSelect,helper,path)); 

		// Tapping the image opens the preview, while the select icon has its own listener; both
		// listeners get this adapter and the path.
		mImageView.setOnClickListener(new StartActivityClickListener(this,path));
		
		
		/**
		 * 已经选择过的图片，显示出选择过的效果
		 */
		if (mSelectedImage.contains(path))
		{
			mSelect.setImageResource(R.drawable.pictures_selected);
			helper.setViewVisible(R.id.id_item_image_mask, true);
		}
		
	}// end convert

	public void setOnItemSelectedListener(OnItemSelectedListener mItemSelectedListener) {
			this.mItemSelectedListener = mItemSelectedListener;
	}

	public interface OnItemSelectedListener {
		void onItemSelected(int selected_size,String result,boolean isSuccess);
	}

}
