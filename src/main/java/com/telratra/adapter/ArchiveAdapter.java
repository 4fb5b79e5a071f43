/*
 * Lists archived Document entries, hospital (HIPS) or user (USER), as rows with text fields, a PDF
 * thumbnail and a film thumbnail. Clicks open the image gallery, open or download the PDF, or pass
 * the menu button up to onItemEventListener. The adapter registers with the PDFfileDownloader
 * singleton when built and stays registered until clear() is called. Progress callbacks are posted
 * onto mHandler, then routed to a RoundProgressBar in mProgressBars whose tag equals the download
 * URL. mCurDownloadPdfUrl marks the single download whose bar is shown. A finished PDF may be
 * decrypted in place when PdfAesDao flags it, and the viewer then opens once until
 * setIsStartToPDF(false) is called.
 */
package com.telratra.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.artifex.mupdfdemo.ReportURLMuPDFActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.telratra.R;
import com.telratra.common.AppConfig;
import com.telratra.common.Utils;
import com.telratra.common.downloader.OnDownloadProgressListener;
import com.telratra.common.downloader.PDFfileDownloader;
import com.telratra.common.downloader.PDFfileDownloader.State;
import com.telratra.common.tools.AESHelper;
import com.telratra.common.tools.LogManager;
import com.telratra.common.tools.NetworkManager;
import com.telratra.common.view.RoundProgressBar;
import com.telratra.dao.db.PdfAesDao;
import com.telratra.entity.Document;
import com.telratra.entity.Document.Type;
import com.telratra.entity.ListDocumentImagedb;
import com.telratra.entity.User;
import com.telratra.module.heath.FilmListActivity;
import com.telratra.service.UserService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

public class ArchiveAdapter extends BaseAdapter implements View.OnClickListener,
OnDownloadProgressListener
{
	private static final String TAG = "ArchiveAdapter";
	
	/**
	 * A list of Document. getItemId expects each documentID to be a numeric string.
	 */
	private List mDatas;			//listView数据
	Context mContext;
	private User mUser;
	private onItemEventListener mEventListener;
	//下载pdf，显示pdf文件的下载进度条
	private List mProgressBars = new ArrayList();
	
	/**
	 * Maps a download URL to the last progress value, written through updateProgressMap.
	 * startDownloadPDFfile reads it to redraw a bar at that value when a download is restarted,
	 * and uses 1 when there is no entry.
	 */
	Map mProgressMaps = new HashMap();
	
	/**
	 * An empty string means no download bar is shown. getView shows the PDF bar only on the row
	 * whose documentURL equals this value.
	 */
	String mCurDownloadPdfUrl = "";
	
	private DisplayImageOptions mImageOptions;      
	private DisplayImageOptions mPDFthumbnailOptions;    
	
	/**
	 * Created with no Looper, so it posts to the thread that built the adapter. onDownloadSize
	 * uses it to move progress updates onto that thread.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Set true when the PDF viewer is launched, so later FINISH results do not start it again.
	 * Only setIsStartToPDF clears it.
	 */
	private boolean mIsStartToPDF;
	public ArchiveAdapter(Context context, List datas, onItemEventListener eventListener) {
		mContext = context;
		mDatas = datas;
		mEventListener = eventListener;
		mUser = UserService.getLoginUserInfo(mContext);
		
		mImageOptions = initImageOption();
		mPDFthumbnailOptions = initPDFThumbnailOption();
		// From here the downloader keeps a reference to this adapter and calls it back until
		// clear() unregisters it.
		PDFfileDownloader.getInstance().registerDownloadProgressListener(this);	
	}

	private void addProgressBar(RoundProgressBar bar){
		// The contains check keeps one entry per bar object when the same row is clicked more than
		// once.
		if(!mProgressBars.contains(bar))
			mProgressBars.add(bar);
	}
	
	final void autoDownloadPDFfileBackgroud(){
		if(AppConfig.m_AUTO_DOWNLOAD_PDF || PDFfileDownloader.getInstance().isAutoDownload()) // 配置开启或PDFfileDownloader处于自动下载模式时
			PDFfileDownloader.getInstance().autoStartDownload();
	}
	
	private void displayThumbnail(Document document, ArchiveViewHolder viewHolder ){
		if(document.type == Type.HIPS){//医院
			List listImages = document.documentImagedbs;
			
			// The film thumbnail is the first image's thumbnail. An empty image list gives "", and
			// the film thumbnail's container is hidden a few lines below.
			String imageUrl = listImages.isEmpty() ? "" : ((ListDocumentImagedb)listImages.get(0)).thumbnailURL;
			
			ImageLoader.getInstance().displayImage(document.documentdb.pdfThumbnailURL, viewHolder.pdfThumbnailView, mPDFthumbnailOptions);
			ImageLoader.getInstance().displayImage(imageUrl, viewHolder.thumbnailView, mImageOptions);
			
			((ViewGroup)viewHolder.pdfThumbnailView.getParent()).setVisibility(View.VISIBLE);
			((ViewGroup)viewHolder.thumbnailView.getParent()).setVisibility(View.VISIBLE);
			
			if(TextUtils.isEmpty(imageUrl)){
				((ViewGroup)viewHolder.thumbnailView.getParent()).setVisibility(View.GONE);
			}
				
		}else if(document.type == Type.USER){ //手机
			((ViewGroup)viewHolder.pdfThumbnailView.getParent()).setVisibility(View.GONE);
			
			String imageUrl;
			
			// For USER documents pdfThumbnailURL holds comma-separated local file paths.
			// filterPath keeps a path that contains a comma whole, and the first result is checked
			// on disk.
			String filePath = document.documentdb.pdfThumbnailURL == null ? "" : filterPath(document.documentdb.pdfThumbnailURL, ",")[0];
			
			//判断用户本地有没有centerdb,如果没有，显示用户第一张图片
			if(!new File(filePath).exists())
				imageUrl = document.documentdb.documentURL.split(",")[0];
			else
				imageUrl = "file://" + filePath;
			LogManager.d(TAG," displayThumbnail : " + imageUrl.toString());
			if(!TextUtils.isEmpty(imageUrl)){
				ImageLoader.getInstance().displayImage(imageUrl, viewHolder.thumbnailView, mImageOptions);
				
				((ViewGroup)viewHolder.thumbnailView.getParent()).setVisibility(View.VISIBLE);
			}
		}
	}
	
	//按分隔符拆分路径，非图片后缀的片段与下一个片段重新拼接
	private String[] filterPath(String url, String separator){
		
		// A fragment without an image suffix is joined to the next one, e.g. "a,b.jpg,c.png" gives
		// ["a,b.jpg", "c.png"]. A last fragment without a suffix has no next one and stays as is.
		String[] split = url.split(separator);
		
		List<String> list =  new ArrayList<String>();
		
		for(int index = 0; index < split.length; index++){
			if(!isImageSuffix(split[index]) && index + 1 < split.length){
				String path = split[index] + separator + split[index + 1];
				// Skips the fragment that was just joined. Only one following fragment is joined,
				// so "a,b,c.jpg" splits to ["a","b","c.jpg"]: "a" joins "b" to give "a,b", and the
				// loop moves to "c.jpg", giving ["a,b","c.jpg"].
				index++;
				LogManager.d(TAG, "tmp path : " + path);
				list.add(path);
			}else{
				list.add(split[index]);
			}
		}
		
        return list.toArray(new String[list.size()]);
    }
	
	final void handlePdfEvent(View v, Document document){
		// The bar is found through the clicked view's parent, so in list_item_archive the PDF
		// image and its loading bar must share a parent.
		RoundProgressBar bar = (RoundProgressBar) ((ViewGroup)v.getParent()).findViewById(R.id.action_pdf_loading_bar);
		mCurDownloadPdfUrl = document.documentdb.documentURL;
		// Earlier bars are hidden and dropped before this row's bar is added, so only one bar is
		// tracked and gets progress. The current URL is set first, so a later getView also shows
		// this row's bar.
		setProgressBarGone();
		mProgressBars.clear();
		addProgressBar(bar);
		startDownloadPDFfile( v.getContext(), document.documentdb.documentURL);
	}
	
	private DisplayImageOptions initImageOption(){
		// Both option sets cache in memory and on disk and decode in RGB_565 with in-sample
		// scaling. They differ only in the loading placeholder.
		return new DisplayImageOptions.Builder()
    	.showImageOnLoading(R.drawable.yb_loading_pic)         
    	.cacheInMemory(true)                                   
    	.cacheOnDisk(true)
    	.considerExifParams(true)
    	.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
    	.bitmapConfig(Bitmap.Config.RGB_565)
    	.build();	
	}
	
	private DisplayImageOptions initPDFThumbnailOption(){
		return new DisplayImageOptions.Builder()
    	.showImageOnLoading(R.drawable.yb_loading_pdf_pic)         
    	.cacheInMemory(true) 
    	.cacheOnDisk(true)
    	.considerExifParams(true)
    	.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
    	.bitmapConfig(Bitmap.Config.RGB_565)
    	.build();	
	}
	
	private boolean isPDFFileExist(String pdfPath){
		return !PDFfileDownloader.getInstance().isNeedDownload(pdfPath);
	}
	
	public boolean isImageSuffix(String filePath){
		// The check is case-sensitive, so "x.JPG" is not an image suffix and filterPath would join
		// it to the next fragment.
		return filePath.endsWith(".png") || filePath.endsWith(".jpg") || filePath.endsWith(".jpeg");
	}
	private boolean isWifiSwitchEnalble(){
		boolean isOpen = PreferenceManager.
				getDefaultSharedPreferences(mContext).getBoolean("auto_download_pdf", true);
		LogManager.d(TAG, "isWifiEnalble : is open " + isOpen);
		// Returns true on WiFi, or when the "auto_download_pdf" preference is false. The
		// preference defaults to true, so on mobile data it returns false until the user saves
		// false through saveWifiChoise, and onClick then shows the confirmation dialog.
		return  (NetworkManager.isWiFiEnabled(mContext) || !isOpen);
	}
	
	/**
	 * Matches on the bar's tag, which getView sets to the document URL. Returns the first match,
	 * or null when no tracked bar has that URL.
	 */
	private RoundProgressBar iterateProgressBar(String key){
		RoundProgressBar result = null;
		Iterator iterator = mProgressBars.iterator();
		
		while(iterator.hasNext()){
			RoundProgressBar bar = (RoundProgressBar) iterator.next();
			if(key.equals(bar.getTag())){
				result = bar;
				break;
			}
		}
		
		return result;
	}
	
	final void saveWifiChoise(boolean isAuto_download_pdf){
		PreferenceManager.getDefaultSharedPreferences(mContext).edit().
		putBoolean("auto_download_pdf", isAuto_download_pdf).
		commit();
	}
	  
	final RoundProgressBar setBarProgress(String urlKey, int mProgress){
		RoundProgressBar loadingBar = iterateProgressBar(urlKey);
		// A value of 0 or less leaves the bar unchanged, which is why callers pass 1 when no
		// progress is stored.
		if(loadingBar != null && mProgress > 0){
			loadingBar.setVisibility(View.VISIBLE);
			loadingBar.setProgress(mProgress);
		}
		
		return loadingBar;
	}
	
	private void setProgressBarGone(){
		Iterator iterator = mProgressBars.iterator();
		
		while(iterator.hasNext()){
			RoundProgressBar bar = (RoundProgressBar) iterator.next();
			bar.setVisibility(View.GONE);
		}
	}
	
	private void showAlertDialog(final View v, final Document document){
		final Dialog dialog = new Dialog(mContext, R.style.myPopDialogTheme);
		
		// The dialog is three quarters of the device width, e.g. 1080 px gives Math.round(810.0) =
		// 810 px.
		int dialogWidth =  Math.round(Utils.getDeviceWidthInPixels(mContext) * 0.75f);
		ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.setCancelable(true);
		// Back dismisses the dialog, but a touch outside it does not.
		dialog.setCanceledOnTouchOutside(false);
		View dialogView = View.inflate(mContext, R.layout.alert_dialog_layout, null);
		dialog.addContentView(dialogView, lParams);
		
		View confirm = dialogView.findViewById(R.id.alert_confirm_btn);
		View cancel = dialogView.findViewById(R.id.alert_cancel_btn);
		CheckBox isAutoDownloadCheckBox = (CheckBox) dialogView.findViewById(R.id.only_wifi_checkcox);
		
		// One listener handles both buttons. It gets the adapter, dialog, checkbox, clicked view
		// and document so that confirming can continue the PDF flow.
		AlertDialogClickListener clickListener = new AlertDialogClickListener(this, dialog, 
				isAutoDownloadCheckBox, v, document);
		
		confirm.setOnClickListener(clickListener);
		cancel.setOnClickListener(clickListener);
		
		dialog.show();
	}
	
	private void start2ImageAtivity(Document mDocument){
		// The four arrays run in parallel, so index j in each describes the same image. Any array
		// left null is still put into the intent as a null extra.
		String[] thumbnails = null;
		String[] originPaths = null;
		boolean[] printStatus = null;
		String[] sizes = null;
		LogManager.d(TAG, "start2ImageAtivity -- document id : " + mDocument.documentdb.documentID);
		if(mDocument.type == Type.HIPS){ //医院
			List listPicture = mDocument.documentImagedbs;
			if (!listPicture.isEmpty()) {
				thumbnails = new String[listPicture.size()];
				originPaths = new String[listPicture.size()];
				printStatus = new boolean[listPicture.size()];
				sizes = new String[listPicture.size()];
				
				//遍历图片
				for (int j = 0; j < listPicture.size(); j++) {
					ListDocumentImagedb image = (ListDocumentImagedb) listPicture.get(j);
					thumbnails[j] = image.thumbnailURL;
					originPaths[j] = image.documentImageURL;
					
					LogManager.d(TAG, " start2ImageAtivity -- print status : " + image.imagePrintStatus.toString());
					// Every image counts as printable unless AppConfig.m_IsAppLimited is set. Only
					// then is the image's own print status used.
					printStatus[j] = (AppConfig.m_IsAppLimited ? image.getImagePrintStatus() : true) ;
					
					sizes[j] = image.documentImageSize;
				}
			}
			
		}else if(mDocument.type == Type.USER){ //用户
			String centerPaths = mDocument.documentdb.pdfThumbnailURL;
			String path = mDocument.documentdb.documentURL;
			// The remote or original paths, one per comma.
			thumbnails = path.split(",");
			if(!TextUtils.isEmpty(centerPaths)){
				originPaths = filterPath(centerPaths, ",");
				//centerdb路径比原路径少时，大图列表使用原路径列表
				if(thumbnails.length > originPaths.length){
					originPaths = thumbnails;
				}else{
					//centerdb存储不完整
					for(int index = 0; index < originPaths.length; index++){
						if(!new File(originPaths[index]).exists()){
							if(index < thumbnails.length)
								originPaths[index] = thumbnails[index];
							else
								originPaths[index] = "";
						}else{
							originPaths[index] =   "file://" + originPaths[index];
						}
					}
				}
			}else{
				originPaths = thumbnails;
			}
			//缩略图与大图使用同一组路径
			thumbnails = originPaths;
		}
			
		Intent intent = new Intent(mContext, FilmListActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("thumbnail_data", thumbnails);
		intent.putExtra("hd_data", originPaths);
		intent.putExtra("print_status", printStatus);
		intent.putExtra("hd_image_size", sizes);
		
		((Activity)mContext).startActivityForResult(intent, 101);
	}

	private void start2PDFDisplayActivity(Context context, String url){
		String pdfSrcPathSuffix = "";
		
		// Takes the text after the last "/", e.g. ".../r/abc.pdf" gives "abc.pdf". The viewer is
		// opened on that name under the app's cache PDF directory, whether or not decryption ran.
		String fullName = url.substring(url.lastIndexOf("/") + 1, url.length());
		String strPath = "/data/data/com.telratra/cache/PDF/";
		String pdfCachePath = strPath + fullName;
		
		LogManager.i(TAG, "开始解密fileUrl="+url);
		
		//通过文件名和用户flag查询该pdf是否需要解密
		String result=new PdfAesDao().select(fullName,mUser.getFlag());		
		
		// Looked up by file name and the logged-in user's flag. Only "1" starts decryption; any
		// other value opens the file as it is.
		if(result.equals("1"))
		{	
			LogManager.i(TAG, "1时间=" + Utils.getSystemCurrentTimeSecond());
			LogManager.i(TAG, "ArchiveAdapter里开始解密");
			String selectPath="/data/data/com.telratra/cache/PDF/"+fullName;
			// The input and output paths are the same, so the cached file is overwritten with its
			// decrypted form.
			new AESHelper().AESCipher(Cipher.DECRYPT_MODE, selectPath, selectPath,"YOUR_AES_KEY");
			
			pdfSrcPathSuffix = selectPath;
			
			LogManager.i(TAG," start2ReportURLMuPDFActivity:myPath="+pdfSrcPathSuffix);
			
			LogManager.i(TAG, "2时间=" + Utils.getSystemCurrentTimeSecond());
		}
		if(!mIsStartToPDF){
			mIsStartToPDF = true;
			Uri uri = Uri.parse(pdfCachePath); 
			Intent intent = new Intent(context, ReportURLMuPDFActivity.class);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.setData(uri);
			((Activity) context).startActivityForResult(intent, 101);
			
			LogManager.i(TAG, "3时间=" + Utils.getSystemCurrentTimeSecond());
			
			// Clearing the current URL makes the next getView hide this document's download bar.
			mCurDownloadPdfUrl = "";
		}	

		LogManager.i(TAG, "结束解密fileUrl="+url);
	}
	
	//pdf已下载完成并打开时返回false
	private boolean startDownloadPDFfile(Context context, String url){
		// Stays true for any URL that does not end in ".pdf", which is ignored, and for every
		// state except FINISH. The row is passed in because only FINISH opens the viewer.
		boolean result = true;
		
        if(url.endsWith(".pdf")){
        	int pos = url.lastIndexOf('/');
			String filename= url.substring(pos+1);
			//pdfDownloader检测是否需要重新开始下载该pdf
			State state = PDFfileDownloader.getInstance().startDownload(url); 
			
			// RESUME, CONTINUE and RUN each show a toast and redraw the bar at the stored
			// progress. The default of 1 is the smallest value setBarProgress will show.
			if(state == State.RESUME){
				Toast.makeText(mContext, String.format(mContext.getString(R.string.pdf_resume_download_tip),filename), Toast.LENGTH_SHORT).show();
				
				Integer value = (Integer) mProgressMaps.get(url);
				setBarProgress(url, value == null ? 1 : value);		
			}else if(state == State.CONTINUE){
				Toast.makeText(mContext, String.format(mContext.getString(R.string.pdf_continue_download_tip),filename), Toast.LENGTH_SHORT).show();
				
				Integer value = (Integer) mProgressMaps.get(url);
				setBarProgress(url, value == null ? 1 : value);	
			}else if(state == State.RUN){
				Toast.makeText(mContext, R.string.pdf_running_download_tip, Toast.LENGTH_SHORT).show();
				
				Integer value = (Integer) mProgressMaps.get(url);
				setBarProgress(url, value == null ? 1 : value);	
			}else if(state == State.FINISH){
				start2PDFDisplayActivity(context, url);
				result = false;
			}
        }
		
		return result;
	}
	
	final void updateProgressMap(String key, int value){
		// Keeps one entry per URL, holding the latest value.
		mProgressMaps.remove(key);
		mProgressMaps.put(key, value);
	}
	
	public void clear(){
		// Must be called when the list is torn down, or the downloader keeps calling back into
		// this adapter and its views.
		PDFfileDownloader.getInstance().unregisterDownloadProgressListener(this);
		
		ImageLoader.getInstance().clearMemoryCache();
		// ImageLoader is a singleton, so stopping it and clearing its memory cache applies to the
		// whole app, not just this list.
		ImageLoader.getInstance().stop();  
		
		mProgressBars.clear();
	}
	
	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		Document archive = (Document) mDatas.get(position);
		// Long.parseLong throws NumberFormatException if a documentID is not a plain decimal long.
		return Long.parseLong(archive.documentdb.documentID);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		List datas = mDatas;

		// A position past the end of the list, or a null or empty list, returns a null view.
		if (datas != null && !datas.isEmpty() && datas.size() > position) {
			Document document = (Document) datas.get(position);
			LayoutInflater layoutInflater = LayoutInflater.from(mContext);

			ArchiveViewHolder viewHolder;

			if (convertView == null) {
				view = layoutInflater.inflate(R.layout.list_item_archive, null);

				viewHolder = new ArchiveViewHolder();
				viewHolder.dateText = (TextView) view
						.findViewById(R.id.archive_create_date);
				viewHolder.hospitalText = (TextView) view
						.findViewById(R.id.archive_hospital_name);
				viewHolder.departmentText = (TextView) view
						.findViewById(R.id.archive_department_name);
				viewHolder.nameText = (TextView) view
						.findViewById(R.id.archive_create_user);

				viewHolder.pdfThumbnailView = (ImageView) view
						.findViewById(R.id.action_pdf_image);
				viewHolder.thumbnailView = (ImageView) view
						.findViewById(R.id.archive_film_icon);

				viewHolder.pdfProgressBar = (RoundProgressBar) view
						.findViewById(R.id.action_pdf_loading_bar);
				viewHolder.thumbnailProgressBar = (RoundProgressBar) view
						.findViewById(R.id.archive_loading_film);

				viewHolder.menuButton = (ImageButton) view
						.findViewById(R.id.archive_item_more);

				viewHolder.pdfThumbnailView.setOnClickListener(this);
				viewHolder.thumbnailView.setOnClickListener(this);
				viewHolder.menuButton.setOnClickListener(this);

				view.setTag(viewHolder);
			} else {
				view = convertView;
				viewHolder = (ArchiveViewHolder) view.getTag();
			}

			viewHolder.dateText.setText(document.documentdb.documentDate);
			viewHolder.hospitalText.setText(document.documentdb.hospitalName);
			viewHolder.departmentText.setText(document.documentdb.department);
			viewHolder.nameText.setText(document.documentdb.name);
			// The creator's name is hidden when it is the logged-in user's own name. mUser must
			// have a non-null name.
			if (mUser.getName().equals(document.documentdb.name))
				viewHolder.nameText.setVisibility(View.GONE);
			else
				viewHolder.nameText.setVisibility(View.VISIBLE);

			// 给页面元素设置正确的position值
			viewHolder.pdfThumbnailView.setTag(position);
			viewHolder.thumbnailView.setTag(position);
			viewHolder.menuButton.setTag(position);
			
			String pdfPath = document.documentdb.documentURL;
			// Recycled rows need both branches, or a bar could stay visible on a row that is not
			// downloading.
			if(pdfPath.equals(mCurDownloadPdfUrl)){
				viewHolder.pdfProgressBar.setVisibility(View.VISIBLE);
			}else{
				viewHolder.pdfProgressBar.setVisibility(View.GONE);
			}
			
			// iterateProgressBar finds the bar by this URL tag once handlePdfEvent has added it.
			viewHolder.pdfProgressBar.setTag(pdfPath);
			
			//加载缩略图
			displayThumbnail(document, viewHolder);
		}

		return view;
	}

	@Override
	public void onClick(View v) {
		// Clicks on hidden views are ignored. The tag read here is the row position set in
		// getView.
		if(v.getVisibility() == View.VISIBLE){
			int position = (Integer) v.getTag();
			Document document = (Document) getItem(position);
			
			switch (v.getId()) {
				case R.id.action_pdf_image:
					// Only hospital documents have a PDF, so a click on a USER row's PDF image
					// does nothing.
					if(document.type == Type.HIPS){
						boolean isPdfExist = isPDFFileExist(document.documentdb.documentURL);
						// An existing file, or an allowed network, goes straight to download or
						// open. Otherwise, if connected, the user is asked; with no connection a
						// toast is shown.
						if(isPdfExist || isWifiSwitchEnalble()){
							handlePdfEvent(v, document);
						}else {
							if(NetworkManager.isConnnected(mContext)){
								showAlertDialog(v, document);
							}else {
								Toast.makeText(mContext, R.string.networks_null_tip, Toast.LENGTH_SHORT).show();
							}
						}
					}
					
					break;
				case R.id.archive_film_icon:
					start2ImageAtivity((Document) getItem(position));
					break;
				case R.id.archive_item_more:
					if (mEventListener != null)
						mEventListener.onShowItemDialog(document.documentdb.documentID, true);
					break;
	
				default:
					break;
			}
		}
	}
	
	@Override
	public void onDownloadError(String fileUrl, int message) {
		// Errors for other URLs are ignored. Resetting the current URL keeps this row's bar hidden
		// when it is rebound.
		if(fileUrl.equals(mCurDownloadPdfUrl)){
			RoundProgressBar barProgress = iterateProgressBar(fileUrl);
			
			int filenameIndex=fileUrl.lastIndexOf("/")+1;
			String filename=fileUrl.substring(filenameIndex);
			
			Toast.makeText(mContext, filename+mContext.getString(R.string.pdf_download_faild), Toast.LENGTH_SHORT).show();
			
			mCurDownloadPdfUrl = "";
			if(barProgress != null){
				barProgress.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onDownloadSize(String fileUrl, int size, int totalSize) {
		// The callback may come from another thread, so the update is posted to the handler's
		// thread before any view is touched.
		mHandler.post(new DownloadSizeRunnable(this, size, totalSize, fileUrl));
	}


	public void setIsStartToPDF(boolean isStartPDF){
		// The only way to clear the guard set when the PDF viewer was launched. Until it is called
		// with false, later finished downloads do not open the viewer again.
		mIsStartToPDF = isStartPDF;
	}

	//将列表项中更多按钮的点击事件传递出去，用于显示条目对话框
	public interface onItemEventListener {
		public void onShowItemDialog(String documentId, boolean isShow);
	}
}
