/*
 * Shows the logged-in user's archived documents in a pull-to-refresh list, first from the local
 * database and then kept in step with the server. Loads, syncs and pull refreshes are submitted as
 * runnables to a single-thread executor, and UI work comes back through mHandler and handleMsg.
 * mData is the one list shared with the adapter, so every change to it must be followed by
 * notifyDataSetChanged on the main thread. A successful list response rewrites the user's local
 * tables, may queue PDF downloads, and then reloads from the database. Deleting a document asks
 * the server first and removes the local rows only when the server reports success.
 */
package com.telratra.module.heath;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telratra.R;
import com.telratra.adapter.ArchiveAdapter;
import com.telratra.adapter.ArchiveAdapter.onItemEventListener;
import com.telratra.base.BaseActivity;
import com.telratra.common.AppConfig;
import com.telratra.common.Utils;
import com.telratra.common.downloader.PDFfileDownloader;
import com.telratra.common.downloader.Uploader.OnUploadListener;
import com.telratra.common.net.AppHttpResponse;
import com.telratra.common.tools.LogManager;
import com.telratra.common.tools.ObserversManager;
import com.telratra.common.tools.RequestManager.OnHttpResponeCallbackImpl;
import com.telratra.common.view.AbPullToRefreshListView;
import com.telratra.common.view.AbPullToRefreshListView.OnRefreshListener;
import com.telratra.common.view.AbPullToRefreshListView.OnScrollLoadListener;
import com.telratra.common.view.CustomDialog;
import com.telratra.common.view.CustomDialog.OnConfirmClick;
import com.telratra.dao.db.PdfAesDao;
import com.telratra.entity.Document;
import com.telratra.entity.Document.Type;
import com.telratra.entity.ListDocumentImagedb;
import com.telratra.entity.ListDocumentdb;
import com.telratra.entity.User;
import com.telratra.module.heath.helper.ArchiveHelper;
import com.telratra.module.user.UserSettingsActivity;
import com.telratra.service.UserService;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the listener for clicks, list scrolling, adapter item events, upload progress, HTTP
 * responses, pull refresh and scroll loading, so each of those paths ends in a method of this
 * class.
 */
public class ArchiveActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener,
		onItemEventListener, OnUploadListener, OnHttpResponeCallbackImpl, OnRefreshListener, OnScrollLoadListener {
	
	private final static String TAG = "ArchiveActivity";

	// ////////请求code
	private static final String REQUEST_CODE_GET_ALL_DATA = "12003";
	/**
	 * onRespone compares the request code it receives with this value to route the result of a
	 * delete request.
	 */
	private static final String REQUEST_CODE_DELETE_ITEM = "12009";
	/**
	 * A successful response carrying this code is matched in onRespone and then deliberately left
	 * without any action.
	 */
	private static final String REQUEST_CODE_PDF_URL_ERROR = "12007";

	/**
	 * handleMsg treats arg1 == 1 on this message as a request to sync with the server after the
	 * list is refreshed.
	 */
	static final int UPDATE_UI_FROM_GET_DATA = 0x3;
	/**
	 * onLoad sends this message two seconds late to end the scroll-load indicator.
	 */
	private static final int UPDATE_UI_FROM_REFRESH_DATA_BY_PAGE = 0x4;

	/**
	 * Built in onCreate with this activity as its response callback; onDestroy detaches the
	 * callback again.
	 */
	protected ArchiveHelper mHelper;
	/**
	 * Created in createInvoke over mData itself, so changes to mData show only after
	 * notifyDataSetChanged.
	 */
	ArchiveAdapter mAdapter;
	/**
	 * Filled in createInvoke; most methods check it for null, but several read it directly.
	 */
	protected User mUser = null;
	/**
	 * Set by onRefresh and cleared in updateUIAfterGetData, so the pull indicator is closed
	 * exactly once per pull.
	 */
	private boolean mIsRefresh = false;

	// 名字过滤器
	protected String mFilterName;
	// 类型过滤器
	protected boolean mFilterFlag = false;

	// 手势密码提示对话框
	private Dialog mGestureTipDialog;

	/**
	 * The add-record bottom dialog, built once in showItemDialog and reused afterwards.
	 */
	private Dialog mDialog;
	/**
	 * The delete dialog, built once in showDeleteAlertDialog; its two buttons are handled in
	 * onClick.
	 */
	private Dialog mDeleteAlertDialog;

	private AbPullToRefreshListView mPullToRefreshListView = null;
	int currentPage = 0;
	/**
	 * A single field, so only one pending delete is tracked; onClick sends this ID and onRespone
	 * deletes the same ID locally.
	 */
	String mDeletedDocumentID = "";

	/**
	 * Shown in place of the list by setViewVisible when mData is empty.
	 */
	private View mEmptyLayout;

	// ////////////线程池相关 ///////////////////////////
	private final ExecutorService THREAD_POOL = Executors.newSingleThreadScheduledExecutor();
	/**
	 * Holds only the most recently submitted task, so cancelFeature interrupts that one and no
	 * earlier ones.
	 */
	private Future mFuture = null;

	/**
	 * Raw list whose items are cast to Document wherever they are read.
	 */
	List mData = new ArrayList();

	private void autoDownloadPDFfileBackgroud() {
		// Skips queuing when auto download is off or a download task is already running, so paths
		// are not queued twice.
		if (isAutoDownload()) {
			List pathList = getListDocument();
			LogManager.i(TAG, "autoDownloadPDFfileBackgroud -- size : " + pathList.size());
			PDFfileDownloader downloader = PDFfileDownloader.getInstance();
			downloader.addNeedDownloadPDFfilePath(pathList);
			downloader.autoStartDownload();
		}
	}

	/**
	 * The helper delivers HTTP results through this callback, which is why responses land in
	 * onRespone.
	 */
	private ArchiveHelper buildArchiveHelper() {
		ArchiveHelper helper = new ArchiveHelper();
		helper.setOnHttpResponseCallback(this);
		return helper;
	}

	private void cancelFeature() {
		// Passes true, so a running task is interrupted as well as a queued one cancelled.
		mFuture.cancel(true);
	}

	private void deleteItemSuccess(String id) {
		// The local rows go first; the posted runnable then updates the adapter on the main
		// thread.
		mHelper.deleteByDocumentIdInLocal(id);
		// 更新Adapter
		mHandler.post(new ArchiveDeleteRunnable(this, id));
	}

	private void dismissGestureTipDialog() {
		// Dismissing while the activity is finishing is avoided, so the check covers both the
		// missing dialog and teardown.
		if (mGestureTipDialog != null && mGestureTipDialog.isShowing() && !isFinishing()) {
			mGestureTipDialog.dismiss();
		}
	}

	// 根据documentID查找缩略图
	private String filterPathByType(Document.Type t, String docType, List datas, String docID) {
		// Only USER type with docType "1" is searched; a linear scan returns the thumbnail of the
		// first row whose documentID matches, else null. With docType "0" it returns null without
		// scanning.
		if (t == Type.USER && docType.equals("1")) {
			for (Iterator iterator = datas.iterator(); iterator.hasNext();) {
				ListDocumentdb db = (ListDocumentdb) iterator.next();
				if (db.documentID.equals(docID)) {
					return db.pdfThumbnailURL;
				}
			}
		}
		return null;
	}

	// 从database获取数据
	final List<Document> getDataFromDatabase(String filter, boolean isHealth,
			// 从第几页开始
			int aStart,
			// 加载几页
			int nums) {
		LogManager.i(TAG, "getDataFromDatabase");
		try {
			// Returns null when no user is logged in, and also when any step throws, so callers
			// must handle null as well as an empty list.
			if (mUser != null) {
				List docDbs = mHelper.getAllDataFromLocal(mUser.getFlag(), filter, null, isHealth);

				List datas = new ArrayList();
				// 加入document
				Document doc = null;
				for (Iterator iterator = docDbs.iterator(); iterator.hasNext();) {
					ListDocumentdb docDb = (ListDocumentdb) iterator.next();

					String date = docDb.documentDate;
					if (Utils.isEmpty(date)) {
						date = Utils.getSystemCurrentTimeSecond();
					}

					// The stored date must look like year/month/day, then a space, then a time;
					// only the text before that space is kept, giving year.month.day.
					String[] split = date.split("/");
					docDb.documentDate = split[0] + "." + split[1] + "." + split[2].substring(0, split[2].indexOf(" "));

					// docType "0" rows become HIPS documents and carry their image URLs; docType
					// "1" rows become USER documents without any URLs.
					if (docDb.docType.equals("0")) {
						List urls = mHelper.getAllDocumentImageURL(docDb.documentID);
						doc = new Document(docDb, urls, Document.Type.HIPS);
						LogManager.i(TAG, " getAllDocumentImageURL cnt: " + urls.size());
					} else if (docDb.docType.equals("1")) {
						doc = new Document(docDb, null, Document.Type.USER);
					}
					datas.add(doc);
				}
				return datas;
			} else {
				return null;
			}
		} catch (Exception e) {
			LogManager.e(TAG, "item1Get出现异常", e);
			return null;
		}

	}

	// 从database获取数据
	final void getDataFromDatabase(boolean isCleared, String filter, boolean isHealth) {
		LogManager.i(TAG, "getDataFromDatabase");
		// Does not read the database here; it posts ArchivePageLoadRunnable to the main handler
		// with the same filter and flags.
		mHandler.post(new ArchivePageLoadRunnable(this, filter, isHealth, isCleared));
	}

	// 通过http下载
	private void getDataFromRemote() {
		LogManager.d(TAG, "getDataFromRemote");
		syncData(true);
	}

	// 获取当前需要下载到的文档路径
	private List getListDocument() {
		List pathList = new ArrayList();
		String flag = null;

		if (mUser != null) {
			flag = mUser.getFlag();
		} else {
			// With no user, "-1" is used as the flag, so the query matches only rows saved under
			// that flag.
			flag = "-1";
		}

		String where = "userFlag=?";
		String paramsValue[] = new String[] { flag };
		// Uses a fresh ArchiveHelper instead of mHelper for this query.
		List list = new ArchiveHelper().getAllPdfURL(where, paramsValue);
		LogManager.d(TAG, " downloadPDFfile  ! " + list.size());
		// Empty paths and paths not ending in ".pdf" are dropped, so the downloader receives only
		// PDF paths.
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			String path = (String) iterator.next();
			// 过滤path,添加到pathList
			if (!TextUtils.isEmpty(path) && path.endsWith(".pdf")) {
				pathList.add(path);
			}
		}
		return pathList;
	}

	@Override
	public void handleMsg(Message msg) {
		boolean sync;
		switch (msg.what) {
		case UPDATE_UI_FROM_GET_DATA:
			// arg1 carries the sync request: 1 means sync after the UI update, and any other value
			// means no sync.
			sync = msg.arg1 == 1;
			LogManager.d(TAG, " handler message -- UPDATE_UI_FROM_GET_DATA -- need to sync : " + sync);
			// The UI is updated before syncing; syncData(false) only logs, so a message with arg1
			// 0 ends the chain here.
			updateUIAfterGetData(sync);
			syncData(sync);
			break;
		case UPDATE_UI_FROM_REFRESH_DATA_BY_PAGE:
			updateUIafterScrollRefresh();
			break;
		case WHAT_SHOW_TIP_DIALOG:
			showTipDialog();
			break;
		}
	};

	private boolean isAutoDownload() {
		PDFfileDownloader downloader = PDFfileDownloader.getInstance();
		return downloader.isAutoDownload() && !downloader.isTaskDownloading();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogManager.d(TAG, "onActivityResult -- data is null ? " + (data == null));
		// Request 101 cancelled closes this screen; a successful result clears the first-start
		// flag and deletes the returned file.
		if (requestCode == 101 && resultCode == RESULT_CANCELED) {
			finish();
		} else if (requestCode == 101 && resultCode == RESULT_OK) {
			AppConfig.m_FIRST_TIME_SINCE_APP_START = false;
			if (data != null) {
				String path = data.getStringExtra("path");
				File file = new File(path);
				if (file.exists()) {
					file.delete();
					// Takes the part after the last slash as the file name, so "/dir/a.pdf" gives
					// "a.pdf", which is then deleted from PdfAesDao for this user.
					String fileName = path.substring(path.lastIndexOf("/") + 1, path.length());
					PdfAesDao pdfAesDao = new PdfAesDao();
					pdfAesDao.deleteByFileName(fileName, mUser.getFlag());
				}
			}
		}
		// The superclass call runs in every case, after this screen's own handling.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 取消手势密码提示窗口
		case R.id.id_dialog_gesture_icon_cancle:
			dismissGestureTipDialog();
			break;
		// 前往用户设置界面
		case R.id.id_dialog_gesture_icon_setting:
			dismissGestureTipDialog();
			start2Activity(UserSettingsActivity.class, null);
			break;

		// ////////////item dialog////////////////////////
		// 预约
		case R.id.id_record_dialog_book_record:
			// The null check guards the case where the dialog was never built, and these buttons
			// dismiss it before starting the next screen with the user's name as the "friend"
			// extra.
			if (mDialog != null) {
				mDialog.dismiss();
				String name = mUser.getName();
				start2Activity(BookRecordActivity.class, name);
			}
			break;
		// 非系统体检
		case R.id.id_record_dialog_btn_update_photo:
			if (mDialog != null) {
				mDialog.dismiss();
				String name = mUser.getName();
				start2Activity(UploadPhotoActivity.class, name);
			}
			break;
		case R.id.id_record_dialog_btn_cancle:
			if (mDialog != null) {
				mDialog.dismiss();
			}
			break;

		// 侧边栏显示添加提示对话框
		case R.id.id_record_dialog_btn_bottom:
			// Passes false so the booking button is visible, but mDialog is built only once, so
			// the visibility chosen on the first build stays.
			showItemDialog(false);
			break;

		// ////////////////item删除窗口/////////////////////
		// 删除
		case R.id.id_record_dialog_btn_delete:
			if (mDeleteAlertDialog != null) {
				mDeleteAlertDialog.dismiss();
			}
			// The loading dialog stays up until the delete response arrives in onRespone with
			// REQUEST_CODE_DELETE_ITEM.
			showLoadingDialog(this);
			mHelper.deleteDocument(REQUEST_CODE_DELETE_ITEM, mUser.getFlag(), mUser.getPassword(), mDeletedDocumentID);
			break;
		// 取消
		case R.id.id_new_dialog_btn_cancle:
			if (mDeleteAlertDialog != null) {
				mDeleteAlertDialog.dismiss();
			}
			break;
		
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run first: it sets the layout, mUser, mFilterName and the adapter that the calls
		// below read.
		createInvoke();
		// 构造heipers
		mHelper = buildArchiveHelper();
		// 默认首先从数据库中获取数据
		getDataFromLocal(true, mFilterName, mFilterFlag);
		// 注册上传事件监听
		registerOnUploadListener();
		// 显示手势密码
		gestureLockShow();
	}

	/**
	 * Teardown order matters: the handler and the HTTP callback are detached first, so late
	 * results do not touch cleared data; the executor is shut down so later submits only log.
	 */
	@Override
	protected void onDestroy() {
		LogManager.i(TAG, " onDestroy !");
		// //回收handler
		mHandler.removeMessages(0, null);
		// 回收http responsecallback
		mHelper.setOnHttpResponseCallback(null);
		// 置空data
		mAdapter.clear();
		mData.clear();
		dismissGestureTipDialog();
		cancelFeature();

		// 关闭线程池
		shutDownThreadPool();
		// 停止imageloader
		stopImageLoader();
		// 注销上传事件监听
		unregisterOnUploadListener();

		super.onDestroy();
	}

	@Override
	public void onLoad() {
		LogManager.i(TAG, " onLoad -->> ");
		// Removing any pending message first means repeated loads within two seconds collapse into
		// a single completion.
		mHandler.removeMessages(UPDATE_UI_FROM_REFRESH_DATA_BY_PAGE);
		mHandler.sendEmptyMessageDelayed(UPDATE_UI_FROM_REFRESH_DATA_BY_PAGE, 2 * 1000);
	}

	@Override
	protected void onPause() {
		LogManager.i(TAG, " onPause !");
		super.onPause();
	}

	@Override
	public void onRefresh() {
		LogManager.i(TAG, " onRefresh -->> ");
		// The flag makes the next UI update close the pull indicator.
		mIsRefresh = true;
		updateData();
	}

	@Override
	public void onRespone(String aRequestCode, AppHttpResponse aResponse) {
		LogManager.d(TAG, "onRespone : " + aRequestCode + " is ok ? " + aResponse.getResponeCode());
		// "0" is treated as success; any other code takes the failure branch below.
		if (aResponse.getResponeCode().equals("0")) {
			// 获取pdf失败时不处理
			if (aRequestCode.equals(REQUEST_CODE_PDF_URL_ERROR)) {
			}
			// 删除Document
			else if (aRequestCode.equals(REQUEST_CODE_DELETE_ITEM)) {
				deleteItemSuccess(mDeletedDocumentID);
			}
			// 获取全部
			else if (aRequestCode.equals(REQUEST_CODE_GET_ALL_DATA)) {
				// When saving returns false because the response has no ListDocument array,
				// nothing further happens, so the list is not reloaded.
				if (saveDatasToLocal(aResponse)) {
					// 更新list table成功

					// 下载PDF
					autoDownloadPDFfileBackgroud();

					// 回调成功
					LogManager.d(TAG, " onRespone -- getDataFromLocal . run --- ");
					// Passes false for isCleared, so the posted page load refreshes the list from
					// the tables just written.
					getDataFromDatabase(false, mFilterName, mFilterFlag);
				}
			}
		} else {
			// 删除Document
			if (aRequestCode.equals(REQUEST_CODE_DELETE_ITEM)) {
				// A failed delete leaves local data untouched and only posts the failure runnable.
				mHandler.post(new ArchiveDeleteFailRunnable(this));
			}
			// 获取全部
			else if (aRequestCode.equals(REQUEST_CODE_GET_ALL_DATA)) {
				// 显示数据库数据
				getDataFromDatabase(false, mFilterName, mFilterFlag);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The lock is shown again only when the interval check in the base class says enough time
		// has passed.
		if (isNeedShowLockByTimeInerval()) {
			gestureLockShow();
		}
		// Clears the adapter's flag, so an item can open a PDF again after returning to this
		// screen.
		mAdapter.setIsStartToPDF(false);
		LogManager.i(TAG, " onResume ");
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Keeps the pull-to-refresh list informed of the first visible row.
		mPullToRefreshListView.setFirstItemIndex(firstVisibleItem);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onShowItemDialog(String documentID, boolean isUserDialog) {
		LogManager.d(TAG, " onShowItemDialog : documentID --  " + documentID);
		// The confirm listener receives the documentID, so the chosen item is the one acted on
		// after confirmation.
		showCustomDialog(this, true, getString(R.string.id_delete_confirm),
				getString(R.string.id_delete_informaiton_from_server), getString(R.string.id_delete_confirm_ok),
				R.layout.dialog_yiban_style, new DeleteConfirmListener(this, documentID));

	}
	
	

	@Override
	public void onUploadBegin(int current, int allCount, boolean first) {

	}

	@Override
	public void onUploadEnd(int responseCode, String documentId, String userId, String absolutePath, int current, int count,
			boolean last) {
		LogManager.i(TAG, " onUploadDone " + last);
		// Only the end of the last upload of a batch triggers a remote sync.
		if (last) {
			syncData(true);
		}
	}

	@Override
	public void onUploading(int percent) {

	}

	protected void showTipDialog() {
		if (mGestureTipDialog == null) {
			// Built once and reused; the width is three quarters of the device width, so 1080
			// pixels gives 810.
			Dialog dialog = new Dialog(this, R.style.MyDialog);
			int width = Math.round(Utils.getDeviceWidthInPixels(this) * 0.75f);

			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
			dialog.setCancelable(true);
			// Back can close the dialog, but a touch outside it cannot.
			dialog.setCanceledOnTouchOutside(false);
			View view = View.inflate(this, R.layout.dialog_gesture_tip, null);

			dialog.addContentView(view, params);
			view.findViewById(R.id.id_dialog_gesture_icon_cancle).setOnClickListener(this);
			view.findViewById(R.id.id_dialog_gesture_icon_setting).setOnClickListener(this);

			mGestureTipDialog = dialog;
		}
		mGestureTipDialog.show();
	}

	private void registerOnUploadListener() {
		// Paired with unregisterOnUploadListener in onDestroy so the observer list does not keep
		// this activity.
		ObserversManager.getInstance().registerOnUploadListener(this);
	}

	final void removeItemFromData(String documentID) {
		int index = -1;
		int start = 0;

		// Stops at the first match, so only one entry with that ID is removed; an unknown ID
		// leaves mData unchanged.
		for (; start < mData.size(); start++) {
			// 通过documentID 删除
			if (((Document) mData.get(start)).documentdb.documentID.equals(documentID)) {
				index = start;
				break;
			}
		}
		if (index != -1) {
			mData.remove(index);
		}
	}

	final boolean requestDataFromRemote() {
		LogManager.i(TAG, "requestDataFromRemote");
		// Returns false without a request when no user is logged in, and true once the request has
		// been sent.
		if (mUser != null) {
			mHelper.getRecordListFromRemote(REQUEST_CODE_GET_ALL_DATA, mUser.getFlag(), mUser.getPassword(), 1, 0, "0");
			return true;
		}
		return false;
	}

	final void setViewVisible() {
		// Exactly one of the empty layout and the list is visible, chosen by whether mData has
		// items.
		if (mData.size() != 0) {
			mEmptyLayout.setVisibility(View.GONE);
			mPullToRefreshListView.setVisibility(View.VISIBLE);
		} else {

			mEmptyLayout.setVisibility(View.VISIBLE);
			mPullToRefreshListView.setVisibility(View.GONE);
		}
	}

	private CustomDialog showCustomDialog(Context context, boolean cancelable, String title, String info,
			String lEvCancleText, int aLayoutId, OnConfirmClick aLis) {
		CustomDialog d = new CustomDialog(context, R.style.customDialog, title, info, lEvCancleText, aLayoutId, aLis);

		// The cancelable argument only controls touches outside the dialog; back always cancels
		// it.
		d.setCanceledOnTouchOutside(cancelable);
		d.setCancelable(true);
		d.show();
		WindowManager windowManager = ((WindowManager) context.getSystemService(WINDOW_SERVICE));
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = d.getWindow().getAttributes();
		// The width is set after show(), matching the full display width.
		lp.width = display.getWidth(); // 设置宽度
		d.getWindow().setAttributes(lp);

		return d;
	}

	final void showDeleteAlertDialog() {
		// Built only on first use; later calls just show the same dialog again.
		if (mDeleteAlertDialog == null) {
			Dialog dialog = new Dialog(this, R.style.MyDialog);
			int width = Math.round(Utils.getDeviceWidthInPixels(this) * 0.75f);

			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			View view = View.inflate(this, R.layout.dialog_alert_delete, null);
			dialog.addContentView(view, params);

			view.findViewById(R.id.id_new_dialog_btn_cancle).setOnClickListener(this);
			view.findViewById(R.id.id_record_dialog_btn_delete).setOnClickListener(this);

			mDeleteAlertDialog = dialog;

		}
		mDeleteAlertDialog.show();
	}

	private void showItemDialog(boolean isHealth) {
		if (mDialog == null) {
			View layout = getLayoutInflater().inflate(R.layout.dialog_record, null);

			Dialog d = new Dialog(this, R.style.transparentFrameWindowStyle);

			d.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));// 填充整个
			Window window = d.getWindow();
			window.setWindowAnimations(R.style.dialog_animation);
			WindowManager.LayoutParams wl = window.getAttributes();

			wl.x = 0;
			// Setting y to the screen height, with full width and wrapped height, places the
			// dialog at the bottom of the screen.
			wl.y = getWindowManager().getDefaultDisplay().getHeight();

			wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
			wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

			Button button = (Button) layout.findViewById(R.id.id_record_dialog_book_record);
			button.setVisibility(isHealth ? View.GONE : View.VISIBLE);
			button.setOnClickListener(this);

			((Button) layout.findViewById(R.id.id_record_dialog_btn_update_photo)).setOnClickListener(this);
			((Button) layout.findViewById(R.id.id_record_dialog_btn_cancle)).setOnClickListener(this);

			// Applies the changed attributes to the dialog window before the dialog is first
			// shown.
			d.onWindowAttributesChanged(wl);
			d.setCanceledOnTouchOutside(true);

			mDialog = d;

		}

		mDialog.show();
	}

	private void shutDownThreadPool() {
		// Already submitted tasks may still run, but every later submit is skipped by the
		// isShutdown checks.
		THREAD_POOL.shutdown();
	}

	private void stopImageLoader() {
		ImageLoader.getInstance().stop();
	}

	private void unregisterOnUploadListener() {
		ObserversManager.getInstance().unRegisterOnUploadListener(this);
	}

	private void updateData() {
		LogManager.d(TAG, " updateData . ");
		// A refresh after shutdown does nothing but log, so the pull indicator is not closed by
		// this path.
		if (THREAD_POOL.isShutdown()) {
			LogManager.d(TAG, " updateData . is thread pool shut down !");
		} else {
			mFuture = THREAD_POOL.submit(new ArchiveUpdateRunnable(this));
		}
	}

	// 通过http下载
	private void updateDataFromRemote() {
		LogManager.i(TAG, "updateDataFromRemote");
		// Sends the same list request as requestDataFromRemote, but reports nothing to the caller.
		if (mUser != null) {
			mHelper.getRecordListFromRemote(REQUEST_CODE_GET_ALL_DATA, mUser.getFlag(), mUser.getPassword(), 1, 0, "0");
		}
	}

	final boolean updateDataFromRemote(boolean isCleared) {
		LogManager.i(TAG, "updateDataFromRemote");
		// Only a cleared load goes on to the server; the return value tells the caller whether a
		// request was sent.
		if (isCleared) {
			updateDataFromRemote();
			return true;
		}
		return false;
	}

	private void updateUIAfterGetData(boolean isSyncData) {
		LogManager.i(TAG, "updateUIAfterGetData");
		// Closes the pull indicator only for updates that follow a user pull.
		if (mIsRefresh) {
			mPullToRefreshListView.onRefreshComplete();
			mIsRefresh = false;
		}
		// When a sync is about to follow, list visibility is left as it is for now.
		if (!isSyncData) {
			setViewVisible();
		}
		mAdapter.notifyDataSetChanged();
		LogManager.d(TAG, " updateUIAfterGetData -- data size : " + mData.size());
	}

	// 更新滑动刷新
	private void updateUIafterScrollRefresh() {
		LogManager.i(TAG, "updateUIafterRefresh");
		// Passes 0 to end the scroll-load state of the list.
		mPullToRefreshListView.onScrollComplete(0);
	}

	protected void createInvoke() {
		setContentView(R.layout.activity_archive);
		// 获取用户信息
		mUser = UserService.getLoginUserInfo(ArchiveActivity.this);
		// Reads the name without a null check, so a logged-in user must exist when this screen is
		// created.
		mFilterName = mUser.getName();

		Utils.goBack(this);

		mEmptyLayout = findViewById(R.id.id_health_record_layout_empty);
		// 初始化视图，Adapter
		mPullToRefreshListView = (AbPullToRefreshListView) this.findViewById(R.id.id_test_record_listview);

		mPullToRefreshListView.setonRefreshListener(this);
		mPullToRefreshListView.setOnScrollLoadListener(this);

		// The adapter holds the same mData list that the loads fill and that removeItemFromData
		// edits.
		mAdapter = new ArchiveAdapter(this, mData, this);

		// 设置可中断网络
		mPullToRefreshListView.interrrputNetThread(true);

		mPullToRefreshListView.setOnScrollListener(this);

		// 打印mData的长度
		LogManager.d(TAG, " createInvoke -- data size : " + mData.size());

		// Adapter 绑定
		mPullToRefreshListView.setAdapter(mAdapter);

		((ImageButton) this.findViewById(R.id.id_record_dialog_btn_bottom)).setOnClickListener(this);
	}

	// 从database获取数据
	protected void getDataFromLocal(boolean isCleared, String filter, boolean isHealth) {
		LogManager.d(TAG, " getDataFromLocal . ");
		// After onDestroy has shut the executor down, loads are skipped and only logged.
		if (THREAD_POOL.isShutdown()) {
			LogManager.d(TAG, " getDataFromLocal . is thread pool shut down !");
		} else {
			mFuture = THREAD_POOL.submit(new ArchiveLoadRunnable(this, isCleared, filter, isHealth));
		}

	}

	// ///////////数据库操作//////////////////////////

	// 请求后台保存数据结果
	private boolean saveDatasToLocal(AppHttpResponse aResponse) {

		// 先取出UserDocument的URL
		List pdfUrls = mHelper.getDataByTypeFromLocal(Document.Type.USER);

		// The USER rows are read before the tables are cleared below, so their old thumbnails can
		// still be reused after the rewrite.
		JSONObject json = aResponse.getJsonObject();
		// get data array
		JSONArray jsonArray = json.optJSONArray("ListDocument");

		// Without a ListDocument array the local tables are left untouched and false is returned.
		if (jsonArray != null) {
			// 1 . add list documentsdb item
			// begin => remove table list documentdb
			mHelper.deleteListDocumentdb(mUser.getFlag());

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = jsonArray.optJSONObject(i);

				String documentID = jsonObj.optString("DocumentID");
				String hospitalName = jsonObj.optString("HospitalName");
				String hospitalCode = jsonObj.optString("HospitalCode");
				String imageNum = jsonObj.optString("ImageNum");
				String printStatus = jsonObj.optString("PrintStatus");
				String name = jsonObj.optString("Name");
				String sex = jsonObj.optString("Sex");
				String department = jsonObj.optString("Department");
				String documentDate = jsonObj.optString("DocumentDate");
				String documentURL = jsonObj.optString("DocumentURL");
				String docType = jsonObj.optString("DocType");
				String tempThumbnailURL = jsonObj.optString("ThumbnailURL");
				String thumbnailURL = tempThumbnailURL;

				// An empty thumbnail is replaced only for docTypes other than "0": docType "1"
				// takes the old stored thumbnail, and any other type gets null.
				if (TextUtils.isEmpty(tempThumbnailURL)) {
					String temp = filterPathByType(Document.Type.USER, docType, pdfUrls, documentID);
					if (!docType.equals("0")) {
						thumbnailURL = temp;
					}
				}

				ListDocumentdb ld = new ListDocumentdb(mUser.getFlag(), documentID, hospitalName, hospitalCode,
						imageNum, printStatus, name, sex, department, documentDate, documentURL, docType, thumbnailURL);

				mHelper.saveToLocal(ld, true);
			}

			// The first pass rewrites document rows; the second pass below rewrites image rows
			// under the same user flag.
			mHelper.closeDatabase();

			// 2.add image url
			// remove list imagedb ==> userFlag
			mHelper.deleteListDocumentImagedb(mUser.getFlag());
			// Image rows are deleted for the whole user first, then rebuilt for every document
			// that has a ListDocumentImage array.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = jsonArray.optJSONObject(i);

				String documentID = jsonObj.optString("DocumentID");

				// array 2.1 add list url
				JSONArray urlArray = jsonObj.optJSONArray("ListDocumentImage");
				if (urlArray != null) {
					for (int j = 0; j < urlArray.length(); j++) {
						JSONObject json2 = urlArray.optJSONObject(j);
						String documentImageID = json2.optString("DocumentImageID");
						String imagePrintStatus = json2.optString("ImagePrintStatus");
						String documentImageURL = json2.optString("DocumentImageURL");
						String documentImageSize = json2.optString("DocumentImageSize");
						String thumbnailImageURL = json2.optString("ThumbnailImageURL");
						String compressionURL = json2.optString("CompressionURL");
						String dicomURL = json2.optString("DicomURL");
						String dicomsize = json2.optString("Dicomsize");
						ListDocumentImagedb ldi = new ListDocumentImagedb(mUser.getFlag(), documentID,
								documentImageID, imagePrintStatus, documentImageURL, documentImageSize,
								thumbnailImageURL, compressionURL, dicomURL, dicomsize);
						mHelper.saveImageUrl(ldi);
					}
					// Closed after each document that has images, not once after the whole loop.
					mHelper.closeDatabase();
				}
			}
			return true;
		}
		return false;
	}

	// 同步后台数据
	protected void syncData(boolean isRefresh) {
		LogManager.d(TAG, " synchronize  data from remote . ");
		// A false argument or a shut-down executor only logs, so no sync task is submitted.
		if (!isRefresh || THREAD_POOL.isShutdown()) {
			LogManager.d(TAG, " synchronize  data from remote . is sync : " + isRefresh
					+ " is thread pool shut down : " + THREAD_POOL.isShutdown());
		} else {
			mFuture = THREAD_POOL.submit(new ArchiveSyncRunnable(this));
		}
	}

	protected void start2Activity(Class aClazz, String aFriendName) {
		Intent intent = new Intent(ArchiveActivity.this, aClazz);
		// SINGLE_TOP reuses the target activity when it is already on top, and the name travels in
		// the "friend" extra.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("friend", aFriendName);
		startActivity(intent);
	}
}
