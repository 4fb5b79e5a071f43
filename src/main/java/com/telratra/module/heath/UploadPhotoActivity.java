/*
 * Lets the user choose up to five photos by camera or gallery, fill in hospital, department,
 * patient and date, and hand the files to the `Uploader` singleton. The chosen paths live in the
 * static `m_UploadPathList`, and `mPhotoList` mirrors them with one trailing "add" tile for the
 * grid. During an upload the form values are copied to static fields, so a fresh instance can
 * refill the form in `onResume` through `isUploading`, or clear them when nothing is running.
 * Hospital and department suggestions come from a background loader and from `UploaderHelper`
 * requests answered in `onRespone`. Upload progress callbacks arrive via `ObserversManager` and
 * are posted to `mHandler` as runnables.
 */
package com.telratra.module.heath;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telratra.R;
import com.telratra.adapter.AutoSearchAdapter;
import com.telratra.base.BaseActivity;
import com.telratra.common.Utils;
import com.telratra.common.downloader.Uploader;
import com.telratra.common.downloader.Uploader.OnUploadListener;
import com.telratra.common.net.AppHttpResponse;
import com.telratra.common.tools.AbFileUtil;
import com.telratra.common.tools.AbImageUtil;
import com.telratra.common.tools.AbViewUtil;
import com.telratra.common.tools.DeviceManager;
import com.telratra.common.tools.LogManager;
import com.telratra.common.tools.ObserversManager;
import com.telratra.common.tools.RequestManager.OnHttpResponeCallbackImpl;
import com.telratra.common.tools.utils.NumUtil;
import com.telratra.common.tools.utils.PinYinUtil;
import com.telratra.common.view.CustomTextView;
import com.telratra.dao.db.DatabaseManager;
import com.telratra.entity.Friend;
import com.telratra.module.heath.gallery.activity.GalleryActivity;
import com.telratra.module.heath.gallery.activity.ViewPagerActivity;
import com.telratra.module.heath.helper.UploaderHelper;
import com.telratra.module.heath.helper.UploaderHelper.Type;
import com.telratra.module.user.OnAddFriendListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Acts as the listener for clicks, touches, grid items, upload progress, HTTP responses and friend
 * additions, so every callback lands on this one instance.
 */
public class UploadPhotoActivity extends BaseActivity implements
		OnClickListener, OnTouchListener, OnItemClickListener, OnUploadListener,
		OnHttpResponeCallbackImpl, OnAddFriendListener {

	/** Debug Tag **/
	private static final String TAG = "UploadPhotoActivity";

	/** 添加照片 **/
	private static final int CAMERA_WITH_DATA = 3023;

	/** 上传成功的图片数 **/
	static int m_UploadSuccessCount;

	/**
	 * `clearCacheData` resets this count to 0 whenever the screen finds no upload in progress.
	 */
	public static void setM_UploadSuccessCount(int m_UploadSuccessCount) {
		UploadPhotoActivity.m_UploadSuccessCount = m_UploadSuccessCount;
	}

	/** 要上传的图片列表 **/
	public static List m_UploadPathList = new ArrayList();
	
	/** 设用图库返回上一个界面时保存的缓存数据变量 **/
	static String m_Hospital;
	/**
	 * Together with `m_Hospital`, these static fields are written in `uploadFile` and read back by
	 * `isUploading`, so a screen reopened mid-upload shows what is being sent. `clearCacheData`
	 * empties them otherwise.
	 */
	static String m_Department;
	static String m_Patient;
	static String m_Date;

	/** 添加图片按钮 **/
	private Button addBtn;
	/** 图片网格 **/
	private GridView mGridView = null;
	/** 预览图片list **/
	public ArrayList mPhotoList = new ArrayList();
        /**
         * Backed by `mPhotoList`, whose last entry is always the "add" drawable id as a string, so
         * the grid holds one more item than there are chosen paths.
         */
        private ImageGridAdapter mAdapter;
	/** 图片规定保存路径 **/
	private File PHOTO_DIR = null;
	/** 当前照相文件 **/
	private File mCurrentPhotoFile;
	/** 图片名称 **/
	private static String mFileName = "";
	/** 异常捕捉标志 **/
	private boolean cammerErrorTag = true;
	/**
	 * Set once in `onCreate`; camera output files are named under it. When it is empty a toast is
	 * shown and `PHOTO_DIR` stays null.
	 */
	private String photo_dir="";
	/** 照相后保存的缓存图片的路径，主要给横竖屏切换为准备 **/
	private String mCurCameraPhotoPath;

	/***** 上传图片控件赋值 *****/
	AutoCompleteTextView edithospital, editdepartment;
	/**
	 * Holds the patient name that is sent with the upload; its pick list is the friends table
	 * loaded by `getFriends`.
	 */
	CustomTextView mPatientTv;
	TextView editdate;
	/**
	 * Created on the first tap of the date field, then reused.
	 */
	DatePickerDialog dpd;
	ScrollView mScrollView;
	/** 上传时使用的日期 **/
	private String date;

	/**
	 * Sent 100 ms after the camera launch in `doTakePhoto` and removed in `onPause`, so it only
	 * reaches the handler if this activity is not paused within that window.
	 */
	private static final int MSG_SHOW_CAMERA_ERROR_TOAST = 2;
        /**
         * Sent from `onRespone` after the hospital or department list has been refilled.
         */
        static final int MSG_INIT_AUTO_ADAPTER = 3;

	/** 保存拍照数据 **/
	private SharedPreferences sharePre;
	/**
	 * Editor on the "photo" preferences; `doTakePhoto` writes the grid state through it and
	 * commits.
	 */
	private Editor mEdit;

	/** 是否用户从别的界面返回当前界面的状态 **/
	private boolean mIsBackFrom = false;

	/**
	 * Used by both the gallery and the image viewer; both results bring back a "datas" list that
	 * replaces the current selection.
	 */
	private static final int ACTIVITY_REQUEST_CODE = 1;

	/** 选取图片对话框 **/
	private Dialog mPickPicDialog = null;

	/** 最大可提供的图片个数 **/
	private static final int MAX_COUTN = 5;
	/** 请求数据辅助类 **/
	UploaderHelper mHelper;
	/**
	 * Tells `requestHospitalDepartment` and `parseData` which list the pending request is for;
	 * `onRespone` resets it to `Unkown` only after a successful reply.
	 */
	UploaderHelper.Type mType = Type.Unkown;
	/**
	 * Read only in `onTouch`: it picks a 500 ms scroll delay when true and 250 ms otherwise.
	 */
	private boolean mNeedQuest = true;

	/**
	 * Both adapters wrap `mHospitals` and `mDepartments` directly, so `onRespone` refills those
	 * same list objects instead of replacing them.
	 */
	AutoSearchAdapter mHospitalAdapter;
	AutoSearchAdapter mDepartmenetAdapter;
	List mHospitals = new ArrayList();
	List mDepartments = new ArrayList();
	/**
	 * Spell lists built by `PinYinUtil` from each successful response; they are replaced, not
	 * cleared, on every reply.
	 */
	List mParseHospitalList = new ArrayList();
	List mParseDepartmentList = new ArrayList();

	/**
	 * Upload callbacks and delayed scrolls are posted through this handler rather than run inside
	 * the callback.
	 */
	@SuppressLint("HandlerLeak") Handler mHandler = new UploadHandler(this);
    
        
	/**
	 * Binds views first, then the autocomplete setup, which builds `mHelper`. Next it adds the
	 * grid's "add" tile before the adapter exists, registers observers, and only at the end opens
	 * the preferences, so `mEdit` is null until `onCreate` finishes.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                setContentView(R.layout.activity_upload_photo);
                Utils.goBack(this);
		mScrollView = (ScrollView) findViewById(R.id.activity_upload_photo_sv);
		mGridView = (GridView) findViewById(R.id.activity_upload_photo_gridview);
		mGridView.setOnTouchListener(this);
		addBtn = (Button) findViewById(R.id.activity_upload_btn_confirm);
		editdate = (TextView) findViewById(R.id.item_choosedate_et_date);

		mPatientTv = (CustomTextView) findViewById(R.id.activity_upload_tv_client_name);
		// Preselects the patient from the "friend" extra; the text is null when that extra is
		// absent.
		mPatientTv.setText(getFriendFromIntent());
		mPatientTv.setOnClickListener(this);
		mPatientTv.setTextColor(Color.BLACK);
		// 从数据库读取好友列表
		mPatientTv.setList(getFriends());

		// Must run before anything touches `mHelper`, because it creates the helper and starts the
		// data loader thread.
		initAutoEditext();// 初始化自动补全框
		// 初始化日期
		Calendar c = Calendar.getInstance(TimeZone.getDefault());
		int year = c.get(Calendar.YEAR);
		int monthOfYear = c.get(Calendar.MONTH);
		int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
		// `Calendar.MONTH` is zero-based, hence the +1, and nothing is zero-padded: month index 2
		// and day 5 give "<year>-3-5".
		String strDate = year + "-" + (monthOfYear+1) + "-" + dayOfMonth;
		editdate.setText(strDate);
		editdate.setOnClickListener(this);

		addBtn.setOnClickListener(this);

		// The add tile is stored as the drawable id in string form and is kept as the last entry;
		// new photos are inserted before it.
		mPhotoList.add(String.valueOf(R.drawable.add));
		mAdapter = new ImageGridAdapter(this,mPhotoList);
		mGridView.setAdapter(mAdapter);

		mGridView.setOnItemClickListener(this);

		/** 拍照对话框 **/
		createPickPicDialog();

		/** 根据SD卡是否存在来判断照片的存储路径 **/
		photo_dir= AbFileUtil.getDefaultImageDownPathDir();

		// With no usable directory the user is warned and `PHOTO_DIR` is left null.
		if (Utils.isEmpty(photo_dir)) {
			showToast(UploadPhotoActivity.this, R.string.can_not_save_photo,
					true);
		} else {
			PHOTO_DIR = new File(photo_dir);
			if (!PHOTO_DIR.exists()) {
				PHOTO_DIR.mkdirs();
			}
		}
		
		// Both registrations are undone in `onDestroy`.
		registerOnUploadListener();
		registerOnAddFriendListener();
		
		sharePre = getSharedPreferences("photo", Context.MODE_PRIVATE);
		mEdit = sharePre.edit();
	}

        /**
         * Returns "" when there is no intent; otherwise it returns the "friend" extra as is.
         */
        private String getFriendFromIntent() {
                Intent intent = getIntent();
                if(intent == null) {
                    return "";
                }
                
                return intent.getStringExtra("friend");
        }
        
	/** 初始化Dialog **/
	private void createPickPicDialog() {
		// All three dialog buttons are routed back to `onClick`.
		if(mPickPicDialog == null) {	//只创建一次，之后复用同一个对话框
			mPickPicDialog = createBottomDialog(R.layout.activity_menu_picture);
	
			mPickPicDialog.findViewById(R.id.picke_dialog_camera).setOnClickListener(this);
			mPickPicDialog.findViewById(R.id.picke_dialog_my_photo).setOnClickListener(this);
			mPickPicDialog.findViewById(R.id.picke_dialog_cancel).setOnClickListener(this);
		}

	}

	private void showPickPicDialog() {
		if(mPickPicDialog != null) {
			mPickPicDialog.show();
		}
	}

	private void dismissPickPicDialog() {
		if(mPickPicDialog != null && mPickPicDialog.isShowing()) {
			mPickPicDialog.dismiss();
		}
	}
        
        /**
         * A threshold of 1 makes suggestions appear after the first typed character.
         */
        private void initAutoEditext() {
            edithospital = (AutoCompleteTextView) findViewById(R.id.item_choosedate_et_hospital);
            editdepartment = (AutoCompleteTextView) findViewById(R.id.item_choosedate_et_department);
            edithospital.setDropDownBackgroundResource(R.drawable.ic_home_item_bg_h);
            editdepartment.setDropDownBackgroundResource(R.drawable.ic_home_item_bg_h);
            edithospital.setThreshold(1);
            editdepartment.setThreshold(1);

            // The helper has to exist before the loader thread runs and before `onTouch` asks it
            // for counts.
            buildUploaderHelper();
            getHospitalDepartmentData();

            mHospitalAdapter = new AutoSearchAdapter(this,
                            R.layout.simple_dropdown_item_1line, mHospitals, 5);
            mDepartmenetAdapter = new AutoSearchAdapter(this,
                            R.layout.simple_dropdown_item_1line, mDepartments, 5);
            edithospital.setAdapter(mHospitalAdapter);
            editdepartment.setAdapter(mDepartmenetAdapter);

            edithospital.setOnTouchListener(this);
            editdepartment.setOnTouchListener(this);

            OnItemClickListener l = new AutoCompleteItemClickListener(this);
            edithospital.setOnItemClickListener(l);
            editdepartment.setOnItemClickListener(l);
        }
        
        private void buildUploaderHelper() {
            if (mHelper == null) {
                    mHelper = new UploaderHelper();
                    mHelper.setOnHttpResponseCallback(this);
            }
        }        

	/**
	 * Asks for the list selected by `mType`; the reply comes back through `onRespone`.
	 */
	final void requestHospitalDataDepartmentFromRemote() {
		mHelper.requestHospitalDepartment(mType);
	}

	private void getHospitalDepartmentData() {
		// Loading runs on a new thread via a runnable that holds this activity.
		new Thread(new UploadDataLoadRunnable(this)).start();
	}		
	
	private void broadCastMediaUpdate(File file) {
		// Asks the media scanner to index the new camera file so that other apps' image lists can
		// include it.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent.setData(Uri.fromFile(file));
		sendBroadcast(intent);
	}

	/**
	 * The dialog always opens on today rather than on the text in `editdate`, and the max date of
	 * now blocks any future date.
	 */
	void dpdInit() {
		OnDateSetListener listener = new DateSetListener(this);
		Calendar calender = Calendar.getInstance(TimeZone.getDefault());
		int year = calender.get(Calendar.YEAR);
		int month = calender.get(Calendar.MONTH);
		int day = calender.get(Calendar.DAY_OF_MONTH);
		dpd = new DatePickerDialog(this, listener, year, month, day);
		dpd.getDatePicker().setMaxDate(calender.getTimeInMillis());
		Log.d(TAG, "calendar : " + calender.getTimeInMillis() + " system : "
				+ System.currentTimeMillis());
	}

	/**
	 * Resolves a content uri by reading the MediaStore DATA column of the first row. It also
	 * appends the result to the static upload list, and it returns null for a uri without an
	 * authority.
	 */
	public String getPath(Uri uri) {
		String imagePath = null;
		if (!Utils.isEmpty(uri.getAuthority())) {
			Cursor cursor = managedQuery(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			imagePath = cursor.getString(column_index);
			m_UploadPathList.add(imagePath);
		}
		return imagePath;
	}
	
	/**
	 * Adds this activity to the `ObserversManager` upload observers so the `onUploadBegin` and
	 * `onUploadEnd` callbacks reach it.
	 */
	private void registerOnUploadListener() {
		ObserversManager.getInstance().registerOnUploadListener(this);
	}
	
	private void unregisterOnUploadListener() {
		ObserversManager.getInstance().unRegisterOnUploadListener(this);
	}
	
        private void registerOnAddFriendListener() {
                ObserversManager.getInstance().registerOnAddFriendListener(this);
        }
        
        private void unregisterOnAddFriendListener() {
                ObserversManager.getInstance().unRegisterOnAddFriendListener(this);
        }
	
	/**
	 * Any result, including a cancel, sets `mIsBackFrom`, so the next `onResume` neither refills
	 * nor clears the cached form. Only `RESULT_OK` results reach `super`.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		Log.d(TAG, " requestCode : " + requestCode + " resultCode :  "
				+ resultCode + " mCurrentPhotoFile : " + mCurrentPhotoFile
				+ "---intent = " + intent);

		mIsBackFrom = true;

		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			case CAMERA_WITH_DATA:// 表示调用照相
				Log.d(TAG, " mCurCameraPhotoPath : " + mCurCameraPhotoPath);
				// The camera path is kept in the saved state, so it survives the activity being
				// recreated while the camera is in front; without a path the shot is dropped.
				if(mCurCameraPhotoPath == null) {
					return;
				}
				// Copies the path so the upload list and the grid list each hold their own string.
				String tmp = new String(mCurCameraPhotoPath);
				
				/** 新照片插在添加按钮之前 **/
				m_UploadPathList.add(tmp);
				// Inserting at `size - 1` keeps the add tile last: [a, add] becomes [a, b, add].
				mPhotoList.add(mPhotoList.size() - 1, new String(tmp));
				
				mAdapter.notifyDataSetChanged();
				AbViewUtil.setAbsListViewHeight(mGridView, 4,
						DeviceManager.dip2px(this, 3));
				broadCastMediaUpdate(new File(tmp));
				
				break;

			case ACTIVITY_REQUEST_CODE:
				// While an upload runs, a gallery or viewer result is ignored so the list being
				// sent is not replaced.
				if (Uploader.getInstance().isUploading()) {// 正在上传时不改变Adapter的数据
					return;
				}
				List datas = intent.getStringArrayListExtra("datas");
				addDataToAdapter(datas);

				break;

			default:
				break;
			}

			super.onActivityResult(requestCode, resultCode, intent);
		}
	}
	
        /**
         * Replaces the static upload list and the grid list with `datas`, then re-appends the add
         * tile. `datas` must be non-null, and it must not be `m_UploadPathList` itself, since that
         * list is cleared before copying.
         */
        final void addDataToAdapter(List datas) {
            List uploadList = m_UploadPathList;
            uploadList.clear();
            uploadList.addAll(datas);

            mPhotoList.clear();
            mPhotoList.addAll(datas);
            mPhotoList.add(String.valueOf(R.drawable.add));
            
            mAdapter.notifyDataSetChanged();
            AbViewUtil.setAbsListViewHeight(mGridView, 4, DeviceManager.dip2px(this, 3));	
        }
	
	@Override
	public void onClick(View view) {
		// Handles back, upload, date field and the three picker dialog buttons; any other id is
		// ignored.
		switch (view.getId()) {
                case R.id.activity_action_bar_back:
                        finish();
                        break;
                        
		case R.id.activity_upload_btn_confirm:
			processUploadEvent();
			break;

		// Creates the date picker on first use.
		case R.id.item_choosedate_et_date:
			if (dpd == null) {
				dpdInit();
			}
			dpd.show();
			break;

		case R.id.picke_dialog_camera:
			dismissPickPicDialog();
			doPickPhotoAction();
			break;

		case R.id.picke_dialog_my_photo:
			dismissPickPicDialog();
			start2PhotoAlbum();
			break;

		case R.id.picke_dialog_cancel:
			dismissPickPicDialog();
			break;

		default:
			break;
		}

	}

    /**
     * Test users return silently. Otherwise the checks run in order: photos, hospital, department,
     * patient, and only the first failing one is reported. When an upload is already running, a
     * valid tap does nothing, so repeated taps never start a second upload.
     */
    private void processUploadEvent() {
        if (DeviceManager.isTestUser(this)) {
            // 测试用户不能上传
            return;	
        }
        
        hideSoftKeyboard();

        // A size below 2 means only the add tile is present: one photo gives [p, add], which has
        // size 2.
        if (mPhotoList.size() < 2) {
                showToast(this, getString(R.string.please_input_picture), true);
        } else if (Utils.isEmpty(edithospital.getText().toString())) {
                showToast(this, getString(R.string.please_input_hospital), true);
                edithospital.requestFocus();
        } else if (Utils.isEmpty(editdepartment.getText().toString())) {
                showToast(this, getString(R.string.please_input_department), true);
                editdepartment.requestFocus();
        } else if (Utils.isEmpty(mPatientTv.getText())) {
                showToast(this, getString(R.string.please_delete_same_patient1), true);
        } else {
                LogManager.d(TAG, " onclick -- >> size : " + m_UploadPathList.size());
                if (!Uploader.getInstance().isUploading()) {
                        LogManager.d(TAG, " onclick -- >> size : " + m_UploadPathList.size());
                        uploadFile();
                }
        }
    }

    /** 保存当前填写的信息并开始上传 **/
    private void uploadFile() {
        m_Hospital = edithospital.getText().toString();
        m_Department = editdepartment.getText().toString();
        m_Date = editdate.getText().toString();
        m_Patient = mPatientTv.getText().toString();
        // The trimmed name goes to the uploader, while `m_Patient` keeps the untrimmed text for
        // refilling the form.
        String patient = ((String) mPatientTv.getText()).trim();
        date = editdate.getText().toString();

        // Files are built from the static list in its current order, so upload order follows grid
        // order.
        File[] files = new File[m_UploadPathList.size()];
        for (int i = 0; i < files.length; i++) {
                files[i] = new File((String) m_UploadPathList.get(i));
        }
        Uploader.getInstance().uploadFile(files, patient, m_Hospital, m_Department, date);
    }

    /** 显示上传进度动画，隐藏上传按钮 **/
    final void visibleUploadProgress() {
        // Swaps the confirm button for the running progress animation; `invisibleUploadProgress`
        // reverses both steps.
        ImageView progress = (ImageView) findViewById(R.id.img_title_upload);
        progress.setVisibility(View.VISIBLE);
        ((AnimationDrawable) progress.getDrawable()).start();
        findViewById(R.id.activity_upload_btn_confirm).setVisibility(View.GONE);
    }

    /** 隐藏上传进度动画，显示上传按钮 **/
    final void invisibleUploadProgress() {
        ImageView progress = (ImageView) findViewById(R.id.img_title_upload);
        progress.setVisibility(View.GONE);
        ((AnimationDrawable) progress.getDrawable()).stop();
        findViewById(R.id.activity_upload_btn_confirm).setVisibility(View.VISIBLE);
    }
    
    private void hideSoftKeyboard() {
        // `peekDecorView` returns null before the window's decor exists; in that case there is no
        // keyboard to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
                InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }        
    }

	/** 用图库选取照片 **/
	private void start2PhotoAlbum() {
		// Passes the gallery a copy of the current selection; its result replaces the selection
		// through `ACTIVITY_REQUEST_CODE`.
		List uploadPath = m_UploadPathList;
		List list = new ArrayList();
		
		list.addAll(uploadPath);
		
		Intent intent = new Intent(this,
				GalleryActivity.class);
		intent.putStringArrayListExtra("datas", (ArrayList) list);
		
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivityForResult(intent, ACTIVITY_REQUEST_CODE);
	}

	/** 用户打开相机拍照的Intent回调，直接调用系统摄像头事件 **/
	private void doPickPhotoAction() {

		// 用户点击了从照相机获取
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// The path is kept in a field and saved with the instance state so the camera result
			// can find the file; for example, a capture at millis 1000 is written to
			// photo_dir/1000.png.
			mCurCameraPhotoPath = photo_dir + "/"
					+ System.currentTimeMillis() + ".png";
			Intent intent= new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(mCurCameraPhotoPath)));
			startActivityForResult(intent, CAMERA_WITH_DATA);
		}
	}
	
	/**
	 * Launches the camera into a ".jpg" file under `PHOTO_DIR`, then stores the grid in
	 * preferences. That store happens even when the launch threw: `Status_size` holds the count
	 * and `Status_0` onward hold the entries, so [a, add] gives `Status_size`=2, `Status_0`=a and
	 * `Status_1`=add.
	 */
	private void doTakePhoto()
	{
		try
		{
			Log.d(TAG, " doTakePhoto "+System.currentTimeMillis());
			mFileName = System.currentTimeMillis() + ".jpg";
			mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);	
			
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile( mCurrentPhotoFile));
			startActivityForResult(intent, CAMERA_WITH_DATA);
			

			// The error message is queued only after a launch call that did not throw; `onPause`
			// drops it.
			mHandler.sendEmptyMessageDelayed(MSG_SHOW_CAMERA_ERROR_TOAST, 100);
		}
		catch(Exception e)
		{
			showToast(this, R.string.photoPickerNotFoundText, true);
		}
		
		mEdit.putInt("Status_size", mPhotoList.size());
		for (int i = 0; i < mPhotoList.size(); i++) {
			mEdit.remove("Status_" + i);
			mEdit.putString("Status_" + i, (String) mPhotoList.get(i));
		}

		mEdit.putString("iconUrl", photo_dir);
		mEdit.putString("iconName", mFileName);
		mEdit.commit();
	}

	/** 保存拿回来的图片 **/
	private void saveBitmapToSdcard(String path, Bitmap bmp) {
		// Encodes the bitmap as PNG bytes and writes them to the given path.
		byte[] data = AbImageUtil.bitmap2Bytes(bmp, Bitmap.CompressFormat.PNG,
				true);
		AbFileUtil.writeByteArrayToSD(path, data, true);
	}

	@Override
	public void onUploadBegin(int current, int allCount, boolean first) {

		// Only the progress display is posted; the counts and the first flag are not used here.
		mHandler.post(new ShowUploadProgressRunnable(this));
	}

	@Override
	public void onUploading(int percent) {
		// 不是用该接口

	}

	@Override
	public void onUploadEnd(int responseCode, String documentId, String userId,
			String absolutePath, int current, int count, boolean last) {
		
		// Of the callback arguments, only the response code, the current index and the last flag
		// are handed on to the posted runnable.
		mHandler.post(new UploadResultRunnable(this, responseCode, current, last));
	}

	/** 恢复界面被回收前保存的填写信息和图片列表 **/
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.d(TAG, "onRestoreInstanceState");
		// Setting `mIsBackFrom` keeps the following `onResume` from calling `isUploading`, which,
		// when no upload runs, would clear the static list right after it is restored here.
		mIsBackFrom = true;
		cammerErrorTag = false;

		if (savedInstanceState != null && edithospital != null
				&& editdepartment != null && editdate != null
				&& mPatientTv != null) {
			Log.i(TAG, "  结束后的bundle = "+savedInstanceState.getString("hospital"));
			edithospital.setText(savedInstanceState.getString("hospital"));
			editdepartment
					.setText(savedInstanceState.getString("department"));
			editdate.setText(savedInstanceState.getString("date"));
			mPatientTv.setText(savedInstanceState.getString("friends"));
			mCurCameraPhotoPath = savedInstanceState.getString("camera_path");
		
			List photoList = savedInstanceState.getStringArrayList("photo_list");
			// The saved "photo_list" replaces both the upload list and the grid contents.
			addDataToAdapter(photoList);
		}

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		Log.d(TAG, "on onResume !");

		// On a plain resume, `isUploading` either refills the form from the static cache or clears
		// that cache.
		if (!mIsBackFrom) {
			isUploading();
		}

		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.d(TAG, "onSaveInstanceState ");
		// Saves trimmed field text, the pending camera path and a copy of the static upload list,
		// but only when every view is bound.
		cammerErrorTag = true;

		if (edithospital != null && editdepartment != null
				&& editdate != null && mPatientTv != null) {
			String hospital = edithospital.getText().toString().trim();
			String department = editdepartment.getText().toString().trim();
			String dateText = editdate.getText().toString().trim();
			String friends = mPatientTv.getText().toString().trim();
			outState.putString("hospital", hospital);
			outState.putString("department", department);
			outState.putString("date", dateText);
			outState.putString("friends", friends);
			outState.putString("camera_path", mCurCameraPhotoPath);
			outState.putStringArrayList("photo_list", new ArrayList(m_UploadPathList));
		}

		super.onSaveInstanceState(outState);
	}

	/**
	 * Checks the singleton uploader. If it is running, the form and grid are refilled from the
	 * static cache; otherwise the cache is cleared. The result is that same running flag.
	 */
	private boolean isUploading() {
		boolean isUploading = Uploader.getInstance().isUploading();
		
		if (isUploading) {
			edithospital.setText(m_Hospital);
			editdepartment.setText(m_Department);
			editdate.setText(m_Date);
			mPatientTv.setText(m_Patient);
			
			// A new list is needed because `addDataToAdapter` clears `m_UploadPathList` before
			// copying; passing that list itself would leave it empty.
			List items = new ArrayList();// 生成新的列表对象给GridView使用
			
			items.addAll(m_UploadPathList);
			
			addDataToAdapter(items);
		} else {
			clearCacheData();
		}
		return isUploading;
	}

	@Override
	protected void onPause() {
		Log.d(TAG, "on Pause ! " + System.currentTimeMillis());
		// Drops a pending camera error toast once the screen loses focus.
		mHandler.removeMessages(MSG_SHOW_CAMERA_ERROR_TOAST);
		super.onPause();
	}

	@Override
	protected void onStop() {
		Log.d(TAG, "on Stop ! " + System.currentTimeMillis());
		super.onStop();
	}

	@Override
	protected void onDestroy() {
        
		// `isUploading` already clears the static cache when idle; while uploading, the list is
		// kept so a new instance can show it.
		if (!isUploading()) {// 如果不再上传就清空数据
			LogManager.d(TAG, " on Destroy !! is not uploading. ");
			m_UploadPathList.clear();
		}
		
		if(mHelper != null) {
			// Detaches the response callback so a late reply does not reach this destroyed
			// activity.
			mHelper.setOnHttpResponseCallback(null);
		}
                mAdapter.clearCache();
		unregisterOnUploadListener();
		unregisterOnAddFriendListener();
		super.onDestroy();
	}

	/** 清空临时缓存数据（上传的图片和医院、科室等信息） **/
	private void clearCacheData() {
		m_UploadPathList.clear();
		m_Hospital = "";
		m_Department = "";
		m_Date = "";
		m_Patient = "";
		m_UploadSuccessCount = 0;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// 不能大于5张图片，点击最后一项时提示
		if (m_UploadPathList.size() >= MAX_COUTN
				&& position == parent.getAdapter().getCount() - 1) {
			if (Uploader.getInstance().isUploading()) {
				return;
			}

			showToast(UploadPhotoActivity.this,
					R.string.can_not_up_photo_count,
					true);
		}

		// 点击的是添加图片按钮，且未达到最大数量，弹出选取图片对话框
		if (position == m_UploadPathList.size() && m_UploadPathList.size() < MAX_COUTN) {

			if (Uploader.getInstance().isUploading()) {
				return;
			}

			showPickPicDialog();

		}
		else {// 否则进入查看图片界面

			// Any exception thrown while starting the viewer is printed and ignored.
			try {
				start2BrowsePics(position);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** 浏览已选的图片 **/
	private void start2BrowsePics(int position) {
		// Sends full copies of the selection as both "datas" and "selected_datas", plus the tapped
		// file's folder, name and index; the viewer's result returns through
		// `ACTIVITY_REQUEST_CODE`.
		Intent intent = new Intent(this, ViewPagerActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		ArrayList datas = new ArrayList();
		ArrayList selected_datas = new ArrayList();
                
		String path = (String) m_UploadPathList.get(position);
                List photoList = m_UploadPathList;
                datas.addAll(photoList);
		selected_datas.addAll(photoList);

		File f = new File(path);
		String dirPath = f.getParent();
		String fileName = f.getName();

		intent.putExtra("dirPath", dirPath);
		intent.putExtra("fileName", fileName);
		intent.putExtra("index", position);
		intent.putStringArrayListExtra("datas", datas);
		intent.putStringArrayListExtra("selected_datas", selected_datas);

		startActivityForResult(intent, ACTIVITY_REQUEST_CODE);
	}
	
	/**
	 * When the language code ends with "zh", the count is formatted as is; any other language gets
	 * it passed through `NumUtil.analyze` first.
	 */
	final String getStringFormatByLocal(int stringId, int count) {
		LogManager.d(TAG, " local : " + Locale.getDefault());
		Locale locale = getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		/** 防止某些国家数字德语等的和中文系统不同的进制的问题 ==做成国际化 **/
		return language.endsWith("zh") ? String.format(getString(stringId),
				count) : String.format(getString(stringId),
				NumUtil.analyze(count));
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.activity_upload_photo_gridview:
			// Consuming `ACTION_MOVE` on the grid skips the grid's own scroll handling.
			if (v == mGridView && event.getAction() == MotionEvent.ACTION_MOVE) {
				return true;
			}

			break;

		case R.id.item_choosedate_et_hospital:
		case R.id.item_choosedate_et_department:
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// Adds the field's top to its parent's top: a field at 40 inside a parent at 300
				// gives 340, the offset passed to the delayed scroll.
				int top = v.getTop();
				ViewGroup parent = (ViewGroup) v.getParent();
				top += parent.getTop();
				Log.d(TAG, "onFocusChange  -- top : " + top + " has focus : ");
				mHandler.postDelayed(new ScrollToRunnable(this, top), mNeedQuest ? 500
						: 250);
			} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// Only the department field triggers a remote request, and only while the helper
				// holds no department entries.
				if(v.getId() != R.id.item_choosedate_et_hospital && mHelper.getCount(Type.Department) == 0) { //科室数据为空时请求网络
					requestHospitalDataDepartmentFromRemote();
				}
			}
			
			break;
			
		default:
			break;
		}
		
		// Returning false lets each view still handle the touch normally.
		return false;
	}

        @Override
        public void onAddFriendComplete(Friend friend) {
            LogManager.d(TAG, "onAddFriendComplete");
            mPatientTv.dismissDialog();
            mPatientTv.setList(getFriends());
            mPatientTv.setText(friend.getName());
        }
        
        /**
         * Reads the table named by the lowercased `Friend` class name, newest id first; a null
         * cursor yields an empty list.
         */
        private List getFriends() {
            List data = new ArrayList();

            Cursor c = DatabaseManager.getInstance().queryDatabase(
                            Friend.class.getSimpleName().toLowerCase(Locale.ENGLISH), null, null, null,
                            null, null, " id DESC", null);

            while (c != null && c.moveToNext()) {
                    String id = c.getString(c.getColumnIndex("id"));
                    String name = c.getString(c.getColumnIndex("name"));
                    data.add(new Friend(id, name));
            }
            if (c != null) {
                    c.close();
            }

            return data;
        }

		@Override
		public void onRespone(String code, AppHttpResponse responeObjece) {
			LogManager.d(TAG, " onRespone  code : " + code + " responeObjece : " + responeObjece.toString() );
			if(responeObjece.getResponeCode().equals("0")) { //成功
				List datas = mHelper.parseData(responeObjece, mType);
				if(mType == Type.Hospital) {
					mHospitals.clear();
					mHospitals.addAll(datas);
				
					mParseHospitalList = PinYinUtil.getHanziSpellList(datas);
				} else {
					mDepartments.clear();
					mDepartments.addAll(datas);
					
					mParseDepartmentList = PinYinUtil.getHanziSpellList(datas);
				}
				
				mHandler.sendEmptyMessageDelayed(MSG_INIT_AUTO_ADAPTER, 0);
				mType = Type.Unkown;	//请求处理完后重置类型
			} else {
				LogManager.d(TAG, "code :" + code + " response error !");
			}
		}
}
