/*
 * A multi-select photo picker. onCreate reads any preselected paths from the intent, then starts
 * an image scan through ImageScanRunnable behind a progress dialog. data2View expects the
 * package-visible mImgs and mImageFloders to be filled before it runs. Tapping the bottom bar
 * opens a folder list; choosing a folder refills the grid from that directory, or from MediaStore
 * for the root path. The selection lives in MyAdapter's static mSelectedImage list and the count
 * in the static m_SelectedCount. The confirm button shows that count and returns the list as the
 * "datas" extra.
 */
package com.telratra.module.heath.gallery.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telratra.R;
import com.telratra.base.BaseActivity;
import com.telratra.module.heath.gallery.bean.ImageFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 图片多选页面
 * 
 */
public class GalleryActivity extends BaseActivity implements View.OnClickListener,
		ListImageDirPopupWindow.OnImageDirSelected, MyAdapter.OnItemSelectedListener {

	/**
	 * MyAdapter uses this code to open ViewPagerActivity, and onActivityResult only handles
	 * results that carry it.
	 */
	public static final int ACTIVITY_REQUEST_CODE = 1;

	private static final String TAG = "GalleryActivity";

	/**
	 * Appears only as the limit in the confirm button text; MyAdapter keeps its own MAX_COUNT of
	 * the same value.
	 */
	private static final int MAX_SELECTED_COUNT = 5;
	/**
	 * Static, so the count outlives any one instance until reset sets it back to 0 in onDestroy.
	 */
	private static int m_SelectedCount = 0;
	private Button mBackBtn;
	private TextView mConfirmBtn;
	private GridView mGirdView;
	private MyAdapter mAdapter;

	List<String> mImgs = new ArrayList<String>();
	HashSet<String> mDirPaths = new HashSet<String>();
	List<ImageFolder> mImageFloders = new ArrayList<ImageFolder>();
	int totalCount = 0;
	


	ProgressDialog mProgressDialog;

	/**
	 * The directory whose files fill the grid. Its absolute path is passed to MyAdapter, which
	 * forwards it as "dirPath".
	 */
	private File mImgDir;

	@SuppressLint("HandlerLeak")
	Handler mHandler = new GalleryHandler(this);

	private RelativeLayout mBottomLy;

	private TextView mChooseDir;

	private int mPicsSize;

	/**
	 * Set in onCreate and used to make the folder popup 70% of the screen height.
	 */
	private int mScreenHeight;

	private ListImageDirPopupWindow mListImageDirPopupWindow;

	/**
	 * 为View绑定数据
	 */
	final void data2View() {

		// An empty scan shows a toast and sets no adapter, so mAdapter stays null; later code
		// checks for that.
		if (mImgs.isEmpty()) {
			Toast.makeText(getApplicationContext(), "没有扫描到图片", Toast.LENGTH_SHORT).show();
			return;
		}

		// Only the first folder's directory is used here, so mImageFloders must be non-empty
		// whenever mImgs is, or get(0) throws.
		mImgDir = new File(mImageFloders.get(0).getDir());
		mAdapter = new MyAdapter(this, mImgs, R.layout.grid_item, mImgDir.getAbsolutePath());
		mGirdView.setAdapter(mAdapter);
		mAdapter.setOnItemSelectedListener(this);

	}

	/**
	 * 点击文件夹事件
	 */
	@Override
	public void selected(ImageFolder folder) {
		// Cleared first so the chosen folder's files replace the list instead of extending it.
		mImgs.clear();
		mImgDir = new File(folder.getDir());
		// 如果选择的是 “所有图片” ,默认获取所有图片
		if (mImgDir.getAbsolutePath().equals("/")) {
			getAllImages();
		} else {
			// 过滤图片后缀
			String[] filenames = mImgDir
					.list(new ImageFileFilter(this));

			// File.list returns null when the path is not a readable directory; the grid is then
			// shown empty.
			if (filenames != null) {
				for (String file : filenames) {
					// Builds full paths as directory plus "/" plus name, so folder /a and file
					// b.jpg give /a/b.jpg.
					mImgs.add(mImgDir + "/" + file);
				}
			}
		}

		// A new adapter is built for each folder. The selection is static in MyAdapter, so earlier
		// choices stay marked.
		mAdapter = new MyAdapter(this, mImgs, R.layout.grid_item, mImgDir.getAbsolutePath());
		mGirdView.setAdapter(mAdapter);
		mAdapter.setOnItemSelectedListener(this);
		mChooseDir.setText(folder.getName());
		mListImageDirPopupWindow.dismiss();
	}

	/**
	 * Appends the paths of all JPEG and PNG entries in external MediaStore, newest modified first.
	 */
	private void getAllImages() {
		/**
		 * 从MediaProvider中获取所有图片的Uri
		 */
		Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

		ContentResolver mContentResolver = getContentResolver();
		
		/**
		 * 只查询jpeg&png的图片
		 */
		Cursor mCursor = mContentResolver.query(
				mImageUri, 
				null,
				MediaStore.Images.Media.MIME_TYPE + "=? or "
						+ MediaStore.Images.Media.MIME_TYPE + "=? or "
						+ MediaStore.Images.Media.MIME_TYPE + "=?",
				new String[] { "image/jpeg", "image/png", "image/jpg" },
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");

		while (mCursor.moveToNext()) {
			// 获取图片的路径
			String path = mCursor.getString(mCursor
					.getColumnIndex(MediaStore.Images.Media.DATA));

			
			mImgs.add(path);

		}// end while
		// Closing the cursor releases its database resources once every row has been read.
		mCursor.close();

	}// end getAllImages()

	/**
	 * Replaces the shared selection with a "datas" list from the launching intent and updates the
	 * confirm text. Without that extra, nothing changes.
	 */
	private void getDataFromIntent() {
		Intent mIntent = getIntent();
		if (mIntent != null) {
			List<String> mSelectedImage = mIntent.getStringArrayListExtra("datas");
			if(mSelectedImage!=null){
			MyAdapter.setDatas(mSelectedImage);
			setM_SelectedCount(mSelectedImage.size());
			mConfirmBtn.setText(getString(R.string.choose_over) + "(" + m_SelectedCount +
					"/" + MAX_SELECTED_COUNT + ")");
			}
		}// end if
	}// end getDataFromIntent

	/**
	 * 利用ContentProvider扫描手机中所有图片，扫描在子线程中完成
	 */
	private void getImages() {
		// Without mounted external storage, neither the dialog nor the scan starts, and the grid
		// stays empty.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
			return;
		}

		// 显示进度条,在子线程中完成耗时工作
		mProgressDialog = ProgressDialog.show(this, null, "正在加载...");

		// The scan runs off the UI thread. The dialog is kept in the package-visible
		// mProgressDialog field.
		new Thread(new ImageScanRunnable(this)).start();
	}// end getImages


	/**
	 * 初始化展示文件夹的popupWindw
	 */
	final void initListDirPopupWindw() {
		/**
		 * 设置宽、高
		 */
		mListImageDirPopupWindow = new ListImageDirPopupWindow(this,
				LayoutParams.MATCH_PARENT, (int) (mScreenHeight * 0.7),
				mImageFloders, LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.list_dir, null));

		mListImageDirPopupWindow.setOnDismissListener(new PopupDismissAlphaListener(this));

		// 点击监听器
		mListImageDirPopupWindow.setOnImageDirSelected(this);
	}// end initListDirPopupWindw

	private void initView() {
		mGirdView = (GridView) findViewById(R.id.id_gridView);
		mChooseDir = (TextView) findViewById(R.id.id_choose_dir);
		mConfirmBtn = (TextView) findViewById(R.id.btn_confirm);
		mBackBtn = (Button) findViewById(R.id.btn_back);
		mBottomLy = (RelativeLayout) findViewById(R.id.id_bottom_ly);
		//设置相册右上角button文本
		mConfirmBtn.setText(getString(R.string.choose_over) + "(" + m_SelectedCount +
				"/" + MAX_SELECTED_COUNT + ")");
		// Taps on the bottom bar, confirm and back all go to onClick, which tells them apart by
		// object identity.
		mBottomLy.setOnClickListener(this);
		mConfirmBtn.setOnClickListener(this);
		mBackBtn.setOnClickListener(this);
	}// end initView

	/**
	 * Static, so each update is shared by every instance and read by initView and the confirm
	 * text.
	 */
	public static void setM_SelectedCount(int m_SelectedCount) {
		GalleryActivity.m_SelectedCount = m_SelectedCount;
	}

	/**
	 * 从子activity中返回的时候需要的操作
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, " requestCode : " + requestCode + " resultCode :  " + resultCode);
		// Only a preview started with ACTIVITY_REQUEST_CODE that returns RESULT_OK is handled. Its
		// "datas" list replaces the whole shared selection.
		if(requestCode == ACTIVITY_REQUEST_CODE 
				&& resultCode == RESULT_OK){
			List<String> mSelectedImage = data.getStringArrayListExtra("datas");
			MyAdapter.setDatas(mSelectedImage);
			// mAdapter is null when the scan found no images.
			if (mAdapter!=null) {
				mAdapter.notifyDataSetChanged();
			}
			int m_selectedCount = mSelectedImage.size();
			setM_SelectedCount(m_selectedCount);
			mConfirmBtn.setText(getString(R.string.choose_over) + "(" + m_selectedCount +
					"/" + MAX_SELECTED_COUNT + ")");

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		if (v == mBottomLy) {

			// The popup exists only after initListDirPopupWindw has run, so earlier taps do
			// nothing.
			if (mListImageDirPopupWindow != null) {
				mListImageDirPopupWindow.setAnimationStyle(R.style.anim_popup_dir);
				mListImageDirPopupWindow.showAsDropDown(mBottomLy, 0, 0);
			}

		} else if(v == mConfirmBtn){
			/**
			 * 选择完成时
			 */
			
			List<String> mSelectedImage = new ArrayList<String>();
			// Copies into a new ArrayList because putStringArrayListExtra needs an ArrayList, and
			// the shared list is a LinkedList.
			mSelectedImage.addAll(MyAdapter.mSelectedImage);
			Intent intent = new Intent();
			intent.putStringArrayListExtra("datas", (ArrayList) mSelectedImage);
			setResult(RESULT_OK, intent);
			finish();
		} else if (v == mBackBtn){
			finish();
		}
	}// end onClick

	/**
	 * 利用ContentProvider扫描手机中所有图片，在子线程中完成
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gl_gallery_main);
		DisplayMetrics mOutMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mOutMetrics);
		// Read before any popup is built, since initListDirPopupWindw sizes the popup from it.
		mScreenHeight = mOutMetrics.heightPixels;
		
		// initView must run before getDataFromIntent, which writes to mConfirmBtn. The selection
		// is also set before the scan so the grid can mark it.
		initView();
		getDataFromIntent();
		getImages();

	}// end onCreate


	@Override
	protected void onDestroy() {
		// Resets the static count. The static selection is cleared only if an adapter was built.
		reset();
		if (mAdapter!=null) {
			mAdapter.clear();
		}
		super.onDestroy();
	}

	@Override
	public void onItemSelected(int selected_size, String result, boolean isSuccess) {
		// Called by MyAdapter with the new selection size; result and isSuccess are not used here.
		setM_SelectedCount(selected_size);
		mConfirmBtn.setText(getString(R.string.choose_over) + "(" + selected_size +
				"/" + MAX_SELECTED_COUNT + ")");

	}
	
	public void reset(){
		setM_SelectedCount(0);
	}

}// end class
