/*
 * Runs a batch of file uploads in the background and turns per-file callbacks into batch-wide
 * progress for ObserversManager. The public uploadFile resets state and builds form parameters
 * from the logged-in user. It then records every file's path and size and posts one UploadPostTask
 * per file to a single HandlerThread, so the files upload in order. UploaderProgressListener
 * updates records and positions as each file finishes and saves returned document IDs locally.
 * When the last file finishes, it clears state and quits the thread. The lists and counters are
 * package-visible so the tasks and the listener can update them directly.
 */
package com.telratra.common.downloader;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.telratra.app.MyApplication;
import com.telratra.common.AppConfig;
import com.telratra.common.tools.LogManager;
import com.telratra.common.tools.NetworkManager;
import com.telratra.common.tools.ObserversManager;
import com.telratra.entity.ListDocumentdb;
import com.telratra.entity.User;
import com.telratra.module.heath.helper.ArchiveHelper;
import com.telratra.service.UserService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * upload files manager
 */
public class Uploader {
	private static final String TAG = "Uploader";
	
	/**
	 * Threads started by startUploadFile; isUploading checks whether they are alive and stopUpload
	 * interrupts them.
	 */
	private List mThreads = new ArrayList();
	
	///开始上传文件路径
	List mUploadedFilePath = new ArrayList();

	/**
	 * One UploadRecord per file, in batch order. A record's index plus one is that file's
	 * position, and the records' progress values are summed for the total percent.
	 */
	List mUploadHolders = new LinkedList();
	
	/**
	 * Total bytes in the batch, used as the denominator in calculateTolalPercent.
	 */
	private long mUploadDataSize = 0;

	
	private HandlerThread mHandlerThread = null;
	/**
	 * Work posted to this handler runs on mHandlerThread's looper, one item at a time.
	 */
	private Handler mHandler = null;

	/**
	 * 1-based position of the file being uploaded or about to be uploaded, sent to observers. The
	 * listener moves it forward as files finish.
	 */
	int mCurUploadPos = 1;
	int mUploadFileCount = 0;

	Uploader() {
	}

	/**
	 * Sums every record's uploaded bytes and divides by the batch size. For example, records of
	 * 100 and 300 bytes with 100 and 50 uploaded give 150 / 400 * 100 = 37.5, which the cast turns
	 * into 37. With a zero total and no progress the division yields NaN, and the cast gives 0.
	 */
	final int calculateTolalPercent() {
		float totalSize = mUploadDataSize;
		float progress = 0;
		float percent = 0;

		for (UploadRecord record : (List<UploadRecord>) mUploadHolders) {
			progress += record.progress;
		}
		percent = (progress / totalSize) * 100;
		return (int) percent;
	}

	/**
	 * Returns the batch to its empty state. It runs before a new batch, after the last file
	 * finishes, and on stop. Only handler messages whose what is WHAT_UPLOAD_FILE are removed.
	 */
	final void clearCache() {
		mCurUploadPos = 1;
		mUploadFileCount = 0;
		mUploadDataSize = 0;
		
		mThreads.clear();
		mUploadHolders.clear();
		mUploadedFilePath.clear();
		
		if (mHandler != null) {
			mHandler.removeMessages(WHAT_UPLOAD_FILE, null);
		}
	}
	
	/**
	 * Reuses the handler thread while it is running. After quitHandlerThread has ended it, the
	 * next batch starts a new thread with a new Handler.
	 */
	private void createHandlerThread() {
		if (mHandlerThread == null || !mHandlerThread.isAlive()) {
			mHandlerThread = new HandlerThread("Uploader");
			mHandlerThread.start();
			mHandler = new Handler(mHandlerThread.getLooper(),new UploaderMessageCallback(this));
		}
	}
	
	/**upload file message**/
	private final static int WHAT_UPLOAD_FILE = 0;

	/*获取正在上传文件当前位置*/
	final int getFilePosition(String path) {
		// Returns the 1-based index of the first record with this path, or 1 when no record
		// matches. For records a, b, c and path b, the result is 2.
		int pos = 1;
		for (int i = 0; i < mUploadHolders.size(); i++) {
			
			Log.e(TAG, " key : " + 	((UploadRecord) mUploadHolders.get(i)).path + "   path : " + path);		
			if (((UploadRecord) mUploadHolders.get(i)).path.equals(path)) {
				pos = i + 1;
				break;
			}
		}
		Log.d(TAG, " getFilePosition : " + pos);
		return pos;

	}

	public static Uploader getInstance() {
		return UploaderHolder.Instance.getUploader();
	}

	/**
	 * @param code
	 * @param message
	 */
	final String getResponseDocumentID(int code, String message) {
		// Returns null unless code is UPLOAD_SUCCESS_CODE, and also when the message is not valid
		// JSON. A JSON object without DocumentID gives an empty string through optString.
		String documentId = null;
		if (code == UploadUtil.UPLOAD_SUCCESS_CODE) {

			try {
				JSONObject object = new JSONObject(message);

				documentId = object.optString("DocumentID");

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return documentId;
	}

	/**
	 * @param documentId
	 * @param path
	 */
	final void insertDocumentListdbItem(String documentId, String path) {
		// Needs a logged-in user, because getFlag is called on the result.
		User loginUser = UserService.getLoginUserInfo(MyApplication
				.getM_Context());
		String flag = loginUser.getFlag();
		ArchiveHelper helper = new ArchiveHelper();
		String paths = helper.isDataExsit(documentId);
		// When a row for this document ID already has paths, the new path is added to its
		// comma-separated list and no new row is made. For example, a.jpg becomes a.jpg,b.jpg.
		if (!TextUtils.isEmpty(paths)) {
			LogManager.d(TAG, " insertDocumentListdbItem : document id : "
					+ documentId + "path : " + path + " paths : " + paths);
			helper.updateDataByID(documentId, paths + "," + path);
			return;
		}

		// Otherwise a new row is saved with the user flag, the document ID and this path.
		ListDocumentdb listDocumentdb = new ListDocumentdb(flag, documentId, null,
				null, null, null, null, null, null, null, null, "1", path);
		helper.saveToLocal(listDocumentdb, false);
	}
	
	private void notifyProgressIfUploading() {
		// Sends the current batch state to observers again: a begin at the current position, the
		// total percent, and then a non-final done with code 0.
		int percent = calculateTolalPercent();
		Log.i(TAG, "notifyProgressIfUploading -- total percent : " + percent);
		ObserversManager.getInstance().notifyUploadBegin(mCurUploadPos,
				mUploadFileCount, true);
		ObserversManager.getInstance().notifyUploading(percent);
		ObserversManager.getInstance().notifyUploadDone(0, null,
				null, null, mCurUploadPos,
				mUploadFileCount, false);
	}

	/**
	 * start upload file.
	 * 
	 * @param file
	 * @param fileKey
	 * @param url
	 */
	private void startUploadFile(File file, String fileKey, String url,
			Map param, String threadId) {
		// Runs the upload on a new thread named threadId instead of the handler thread. The thread
		// is tracked so isUploading and stopUpload can see it.
		Thread thread = new Thread(
				new ThreadUploadTask(this,file, fileKey, url, param), threadId); 
		thread.start();
		mThreads.add(thread);
	}
	
	final void uploadFile(File file, String fileKey, String url,
			Map param) {
		// Blocks the calling thread until the HTTP exchange ends. Each call gets its own listener
		// tied to this Uploader.
		UploadUtil.uploadFile(file, fileKey, url, param,
				new UploaderProgressListener(this));
	}
	

	private long uploadFiles(File[] files, String fileKey, String url,
			Map param) {
		// The handler thread must exist before any file is posted to it.
		createHandlerThread();
		
		long dataLength = 0;
		boolean connnected = NetworkManager.isConnnected(MyApplication
				.getM_Context());
		// When offline, observers get a final done with code -1 and nothing is queued. The
		// returned 0 then makes uploadFile call stopUpload.
		if (!connnected) {
			ObserversManager.getInstance().notifyUploadDone(-1, null,
					null, null, mCurUploadPos,
					mUploadFileCount, true);
		} else {
			// Every file is recorded before any is posted, so the percent and positions cover the
			// whole batch from the first callback. For example, files of 1,000 and 3,000 bytes
			// give a total of 4,000.
			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				long length = file.length();
				dataLength += length;
				String path = file.getAbsolutePath();
				Log.i(TAG, " uploadFiles : " + path);
				mUploadedFilePath.add(path); 
				mUploadHolders.add(new UploadRecord(this,path, length,
						0));
			}
			// The single looper runs these tasks one after another, in array order.
			for (int i = 0; i < files.length; i++) {
				mHandler.post(new UploadPostTask(this, files[i],fileKey,url, param));
			}
		}
		Log.i(TAG, "data lenght : "+dataLength);
		return dataLength;
	}

	public int getUploadFilePathSize() {
		return mUploadedFilePath.size();
	}

	/**
	 * return true if thread task is running
	 * 
	 * @return
	 */
	public boolean isUploading() {
		// True while any tracked thread or the handler thread is alive. The handler thread stays
		// alive until the last file finishes or stopUpload runs.
		boolean uploading = false;
		for (int i = 0; i < mThreads.size(); i++) {
			Thread thread = (Thread) mThreads.get(i);
			if (thread.isAlive()) {
				uploading = true;
				break;
			}
		}
		if (mHandlerThread != null && mHandlerThread.isAlive()) {
			uploading = true;
		}
		// Reporting true also makes observers receive the current state again.
		if (uploading) {
			notifyProgressIfUploading();
		}
		return uploading;
	}
	
	public void quitHandlerThread(){
		if (mHandlerThread != null && mHandlerThread.isAlive()) {
			// Queued messages are removed first. quit then ends the looper once the running task
			// returns and drops anything still queued.
			mHandler.removeMessages(WHAT_UPLOAD_FILE,null);
			mHandlerThread.quit();
			mHandlerThread.interrupt();
		}
	}

	/**
	 * if upload fail must clear cach and notify upload has stoped
	 */
	public void stopUpload() {
		Log.i(TAG, "stopUpload ");
		// Interrupts live upload threads, then clears all batch state before telling observers.
		// Because clearCache runs first, the final done carries position 1 and count 0.
		for (Iterator iterator = mThreads.iterator(); iterator.hasNext();) {
			Thread thread = (Thread) iterator.next();
			if (thread.isAlive()) {
				thread.interrupt();
			}
		}
		mThreads.clear();
		clearCache();
		ObserversManager.getInstance().notifyUploadDone(0, null,
				null, null, mCurUploadPos, mUploadFileCount, true);
		// The handler thread is then quit so that queued files are not uploaded.
		if (mHandlerThread != null) {
			if (mHandlerThread.isAlive() || !mHandlerThread.isInterrupted()) {
				quitHandlerThread();
			}
		}
	}

	/**
	 * @param userName
	 * @param hospitalName
	 * @param department
	 * @throws JSONException
	 */
	private Map getParams(String userName, String hospitalName,
			String department, String documentType) throws JSONException {

		// The form gets a fixed code value and a json part built from the logged-in user's flag
		// and password plus the given details. documentType is stored under DocumentDate.
		final String VALUE_CODE = "12005";
		Map param = new HashMap();
		param.put("code", VALUE_CODE); // code 写死

		// With no logged-in user, getFlag throws NullPointerException, and the public uploadFile
		// catches it.
		User loginUser = UserService.getLoginUserInfo(MyApplication
				.getM_Context());

		String UserFlag = loginUser.getFlag();
		String UserPwd = loginUser.getPassword();
		JSONObject json = new JSONObject();
		json.put("UserFlag", UserFlag);
		json.put("UserPwd", UserPwd);
		json.put("HospitalName", hospitalName);
		json.put("Department", department);
		json.put("Name", userName);
		json.put("DocumentDate", documentType);
		param.put("json", json);
		return param;
	}

	public void uploadFile(File[] files, String userName, String hospitalName,
			String department, String documentType) {

		Log.i(TAG, "upload start");
		String imgKey = "img";
		try {
			// State from the previous batch is cleared before any new value is set.
			clearCache();
			String url = AppConfig.REQUESTURL;
			Map param = getParams(userName, hospitalName, department,
					documentType);

			// The count is set before uploadFiles so that its offline notice, and the begin
			// notices that follow, carry it.
			mUploadFileCount = files.length;
			mUploadDataSize = uploadFiles(files, imgKey, url, param);
			// A zero total means the device was offline, the array was empty, or every file was
			// empty. stopUpload then notifies observers and ends the batch.
			if (mUploadDataSize == 0) {
				stopUpload();
			}
		} catch (Exception e) {
			// Failures while building parameters or queuing files are only logged, and observers
			// are not told.
			Log.i(TAG,"upload error");
			e.printStackTrace();
		}
		Log.i(TAG,"upload end");
	}

	public interface OnUploadListener {

		void onUploading(int percent);

		/**
		 * start upload
		 */
		void onUploadBegin(int current, int allCount, boolean first);

		/**
		 * return upload result over!
		 */
		void onUploadEnd(int responseCode, String documentId, String userId,
				String absloutePath, int current, int count, boolean last);

	}

}
