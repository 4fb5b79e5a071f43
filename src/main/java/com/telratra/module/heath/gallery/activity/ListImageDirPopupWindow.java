/*
 * Builds the folder list inside the popup from the ImageFolder list passed to the base class:
 * ImageFolderAdapter renders each row with list_dir_item, and FolderItemClickListener gets this
 * window so it can reach mImageDirSelected. That callback is package-visible and set later through
 * setOnImageDirSelected, so it is null until then.
 */
package com.telratra.module.heath.gallery.activity;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.telratra.R;
import com.telratra.module.heath.gallery.bean.ImageFolder;

import java.util.List;

/**
 * The gallery's folder chooser: a list of image folders; a click marks the folder and reports it
 * to the OnImageDirSelected callback.
 */
public class ListImageDirPopupWindow extends BasePopupWindowForListView {

	private ListView mListDir;

	OnImageDirSelected mImageDirSelected;

	/**
	 * contentView is the inflated list_dir layout, holding the ListView id_list_dir.
	 */
	public ListImageDirPopupWindow(Context context, int width, int height, List<ImageFolder> datas, View contentView) {
		super(context, contentView, width, height, datas);
		// Works only after super has stored contentView, since findViewById searches it.
		mListDir = (ListView) findViewById(R.id.id_list_dir);
		mListDir.setAdapter(new ImageFolderAdapter(this, context, mDatas, R.layout.list_dir_item));
		mListDir.setOnItemClickListener(new FolderItemClickListener(this));
	}

	public void setOnImageDirSelected(OnImageDirSelected mImageDirSelected) {
		this.mImageDirSelected = mImageDirSelected;
	}

	public interface OnImageDirSelected {
		void selected(ImageFolder folder);
	}
}
