/*
 * Shows film thumbnails in a grid and opens ImagePagerActivity with the high-definition images
 * when one is tapped. Four parallel arrays from the launching intent hold thumbnail URLs, HD URLs,
 * printed flags and HD sizes. When printed flags are present, only printed entries can be opened,
 * and the tapped grid position is mapped into arrays filtered to the printed entries. A tap goes
 * straight to the pager when the HD image is in the disk cache or is small. Otherwise it may first
 * show a confirmation dialog, or a toast when there is no network. Back and the pager's result
 * decide the result code returned to the caller.
 */
package com.telratra.module.heath;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.telratra.R;
import com.telratra.adapter.ImageAdapter;
import com.telratra.app.MyApplication;
import com.telratra.base.BaseActivity;
import com.telratra.common.AppConfig;
import com.telratra.common.Utils;
import com.telratra.common.net.AppHttpResponse;
import com.telratra.common.tools.LogManager;
import com.telratra.common.tools.NetworkManager;
import com.telratra.common.tools.RequestManager.OnHttpResponeCallbackImpl;

import java.util.ArrayList;
import java.util.List;

public class FilmListActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener, OnHttpResponeCallbackImpl {
	public static final String TAG = "FilmListActivity";
	private GridView mGridView;
	private DisplayImageOptions options;

	/**
	 * Parallel arrays indexed by grid position; only the thumbnails feed the adapter.
	 */
	private String[] mThumbnailData;
	private String[] mHdData;
	private boolean[] mHdDataPrintStatus;
	private String[] mHdImageSize;

	private ImageAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_filmlist);
		mGridView = (GridView) findViewById(R.id.film_list);

		Button backButton=(Button) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		initOption();
		mThumbnailData = getIntent().getStringArrayExtra(
				"thumbnail_data");
		mHdData = getIntent().getStringArrayExtra("hd_data");
		mHdDataPrintStatus = getIntent()
				.getBooleanArrayExtra("print_status");
		mHdImageSize = getIntent()
				.getStringArrayExtra("hd_image_size");

		mAdapter = new ImageAdapter(this, mThumbnailData, options);

		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(this);

	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Releasing the back key reports RESULT_OK before the default handling closes the
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(Activity.RESULT_OK);
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onResume() {
		// The gesture lock is shown when isNeedShowLockByTimeInerval says it is due, before the
		// normal resume.
		if (isNeedShowLockByTimeInerval()) {
			gestureLockShow();
		}
		super.onResume();
	}

	@Override
	public void onRespone(String respCode, AppHttpResponse httpResponse) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// An entry whose printed flag is false is refused with a toast. The other arrays are then
		// filtered to printed entries, and the position is mapped to match them.
		if (mHdDataPrintStatus != null && !mHdDataPrintStatus[position]) {
			showToast(this, R.string.hdimage_is_not_ready, true);
			return;
		}
		int index = getIndex(position);
		String[] hdData = filterData(mHdData);
		String[] thubnails = filterData(mThumbnailData);
		String[] imageSize = filterData(mHdImageSize);

		boolean downloadNow = false;
		if (hdData != null) {
			// An HD image already in the disk cache opens at once, with no size or network check.
			if (isExist(hdData[index])) {
				downloadNow = true;
			} else {
				downloadNow = getImageSize(index, thubnails, hdData, imageSize);
			}
		}
		if (downloadNow) {
			start2Display(index, thubnails, hdData);
		}

	}

	// position within the arrays that hold only the printed images
	private int getIndex(int position){
		// Counts the printed entries before position. With flags [true, false, true], position 2
		// maps to index 1.
		if (mHdDataPrintStatus != null) {
			int index = 0;
			for (int i = 0; i < position; i++) {
				if (mHdDataPrintStatus[i])
					index++;
			}
			return index;
		}
		return position;
	}
	
	private boolean isExist(String dataUrl) {
		return MyApplication.getM_DisCache().get(dataUrl) != null;
	}

	/**
	 * With no status array, or no input array, the input is returned unchanged. If nothing is
	 * printed, the result is null rather than an empty array.
	 */
	private String[] filterData(String[] oData) {
		// With flags [true, false, true] and data [a, b, c], the result is [a, c].
		if (mHdDataPrintStatus == null || oData == null)
			return oData;
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < mHdDataPrintStatus.length; i++) {
			if (mHdDataPrintStatus[i])
				list.add(oData[i]);
		}
		String[] nData = null;
		if (list.size() != 0) {
			nData = new String[list.size()];
			list.toArray(nData);
		}
		return nData;
	}

	private boolean getImageSize(int index, String[] thubnails, String[] hdData,
			String[] imageSize) {
		// Returns true when the pager may open now. A size such as "2.5M" is cut at "M" and parsed
		// to 2.5. Sizes under 1 open directly. From 1 upward, no network gives a toast, and a
		// connection with isWifiSwitchEnalble false shows the confirmation dialog; both return
		// false. With no size array, only the connected-and-switch-off case shows the dialog.
		boolean downloadNow = false;

		if (imageSize == null) {
			if (NetworkManager.isConnnected(this)) {
				if (!isWifiSwitchEnalble()) {
					showAlertDialog(index, thubnails, hdData);
					return downloadNow;
				}
			}
		} else {
			String size = imageSize[index];
			LogManager.d(TAG, " image size : " + size);
			String[] array = size.split("M");
			size = array[0];
			LogManager.d(TAG, " image size : " + size);
			float fsize = Float.parseFloat(size);
			if (fsize >= 1) {
				if (NetworkManager.isConnnected(this)) {
					if (!isWifiSwitchEnalble()) {
						showAlertDialog(index, thubnails, hdData);
						return downloadNow;
					}
				} else {
					Toast.makeText(this, R.string.network_not_connect,
							Toast.LENGTH_SHORT).show();
					return downloadNow;
				}
			}
		}

		downloadNow = true;
		return downloadNow;
	}

	/**
	 * Stores the check box choice as "auto_download_pdf" in the default preferences;
	 * package-private, so classes in this package can call it.
	 */
	final void saveWifiChoise(boolean check) {
		SharedPreferences downLoadPdfSp = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = downLoadPdfSp.edit();
		editor.putBoolean("auto_download_pdf", check);
		editor.commit();
	}

	private void showAlertDialog(int position, String[] thubnails,
			String[] hdData) {
		// A new dialog is built for each prompt. FilmDisplayClickListener receives the dialog, the
		// check box, the index and the filtered arrays, so both buttons act on the tapped image.
		Dialog dialog = new Dialog(this, R.style.ybDialogTheme);
		int deviceWidth = Utils.getDeviceWidthInPixels(this);
		deviceWidth = Math.round(deviceWidth * 0.75F);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(deviceWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		View root = View.inflate(this,
				R.layout.dlg_high_image_display_tips_layout, null);
		dialog.addContentView(root, lp);
		View ok = root.findViewById(R.id.heath_high_image_display_ok);
		View cancle = root.findViewById(R.id.heath_high_image_display_cancel);
		CheckBox cb = (CheckBox) root
				.findViewById(R.id.heath_high_image_display_tip_check_bt);
		FilmDisplayClickListener mHeathFilmDisplayOnClickListener = new FilmDisplayClickListener(
				this, dialog, cb, position, thubnails, hdData);
		ok.setOnClickListener(mHeathFilmDisplayOnClickListener);
		cancle.setOnClickListener(mHeathFilmDisplayOnClickListener);
		dialog.show();
	}

	/**
	 * Request code 101 is the one onActivityResult handles. The thumbnail extra key is spelled
	 * "iamge_thumbnail".
	 */
	final void start2Display(int position, String[] thubnails, String[] hdData) {
		Intent imgPagerIntent = new Intent(this, ImagePagerActivity.class);
		imgPagerIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		imgPagerIntent.putExtra("image_index", position);
		imgPagerIntent.putExtra("image_urls", hdData);
		imgPagerIntent.putExtra("iamge_thumbnail", thubnails);
		startActivityForResult(imgPagerIntent, 101);
	}

	private void initOption() {
		// Placeholders cover loading, empty and failed loads. Images are cached in memory and on
		// disk, decoded in RGB_565 (2 bytes per pixel instead of 4 for ARGB_8888) and faded in
		// over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_stub).cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.displayer(new FadeInBitmapDisplayer(300)).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	@Override
	protected void onDestroy() {
		stopImageloader();
		super.onDestroy();
	}

	private void stopImageloader() {
		// Stops the shared ImageLoader instance when this activity is destroyed.
		ImageLoader.getInstance().stop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 101:
			// A cancelled pager also cancels and closes this list; an OK result clears
			// AppConfig.m_FIRST_TIME_SINCE_APP_START.
			if (resultCode == Activity.RESULT_CANCELED) {
				setResult(Activity.RESULT_CANCELED);
				finish();
			} else if (resultCode == Activity.RESULT_OK) {
				AppConfig.m_FIRST_TIME_SINCE_APP_START = false;
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// Only the back button has this listener, so any click returns RESULT_OK and closes the
		// list.
		setResult(Activity.RESULT_OK);
		finish();
	}

}
