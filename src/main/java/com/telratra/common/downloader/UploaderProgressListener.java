/*
 * Turns one file's upload callbacks into batch-wide updates on the shared Uploader state and on
 * ObserversManager. A progress callback updates that file's record and broadcasts the total
 * percent. On completion, it saves a returned document ID, moves the position forward, and removes
 * the path from the pending list. When the list is empty, it sends the final notice, clears state
 * and stops the handler thread.
 */
package com.telratra.common.downloader;

import android.util.Log;

import com.telratra.common.tools.LogManager;
import com.telratra.common.tools.ObserversManager;

import java.util.Iterator;

class UploaderProgressListener implements UploadUtil.OnUploadProcessListener {
	final Uploader uploader;
	
	UploaderProgressListener(Uploader uploader){
		this.uploader = uploader;
	}

	@Override
	public void onUploadDone(int responseCode, String message, String path) {

		String documentId = uploader.getResponseDocumentID(responseCode, message);

		// upload fail
		if (responseCode == UploadUtil.UPLOAD_FILE_NOT_EXISTS_CODE
				|| responseCode == UploadUtil.UPLOAD_SERVER_ERROR_CODE) {
			// TODO 服务器无返回？
		} else if (responseCode == UploadUtil.UPLOAD_SUCCESS_CODE) {
			uploader.insertDocumentListdbItem(documentId,path); 
		}
		LogManager.i("Uploader", "onUploadDone -- path : " + path
				+ " message : " + message + " uploadPaths : ");

		// upload over!!
		int filePosition = uploader.getFilePosition(path);
		uploader.mCurUploadPos = filePosition + 1;
		uploader.mUploadedFilePath.remove(path);
		
		if (uploader.mUploadedFilePath.size() == 0) {
			ObserversManager
					.getInstance()
					.notifyUploadDone(responseCode,
							documentId, null, path,
							filePosition,
							uploader.mUploadFileCount,
							true);
			// Clearing state and quitting the thread here ends the batch, so the next uploadFile
			// starts fresh.
			uploader.clearCache();
			uploader.quitHandlerThread();
		}
		else{
			ObserversManager
			.getInstance()
			.notifyUploadDone(responseCode,
					uploader.getResponseDocumentID(responseCode, message), null,
					path, filePosition,
					uploader.mUploadFileCount, false);
		}
	}

	@Override
	public void onUploadProcess(int uploadedSize, int totaltSize,
			String path) {
		// Only the first record with this path is updated. uploadedSize is a running total, so it
		// replaces the stored progress instead of adding to it.
		for (Iterator iterator = uploader.mUploadHolders.iterator(); iterator.hasNext();) {
			UploadRecord record = (UploadRecord) iterator.next();
			
			if (record.path.equals(path)) {
				record.progress = uploadedSize;
				break;
			}
		}
		
		int percent = uploader.calculateTolalPercent();
		ObserversManager.getInstance().notifyUploading(percent);
	}

	/**
	 * alert to user file upload start!
	 */
	@Override
	public void UploadBegin(int totaltSize,String path) {
		Log.i("Uploader", "initUpload");
		// first is true only while the position is still 1, before any file has finished.
		ObserversManager.getInstance().notifyUploadBegin(uploader.mCurUploadPos,
				uploader.mUploadFileCount, uploader.mCurUploadPos == 1);
	}

}
