/*
 * Queues PDF URLs and downloads them into a cache directory, each through a single-thread
 * FileDownloader whose completion, error and progress callbacks come back to this object. URLs
 * move between the pending list, the downloaded set and the error list. mFileDownloadMaps tracks
 * the running tasks. startDownload uses the files on disk to decide whether to skip, resume or
 * start a download. onDownloadComplete records and encrypts the finished file, then starts the
 * next pending URL when auto-download is on, unless the batch is done or stopAllDownload was
 * called. Progress is passed on to registered listeners.
 */
package com.telratra.common.downloader;

import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.telratra.app.MyApplication;
import com.telratra.common.AppConfig;
import com.telratra.common.tools.AESHelper;
import com.telratra.common.tools.LogManager;
import com.telratra.common.tools.NetworkManager;
import com.telratra.dao.db.PdfAesDao;
import com.telratra.entity.PdfModel;
import com.telratra.entity.User;
import com.telratra.service.UserService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;

public class PDFfileDownloader implements FileDownloader.OnDownloadListener {
    private final static String TAG ="PDFfileDownloader";
    
    /**
     * A finished file is named after the last segment of its URL in this directory, and an
     * unfinished one carries an extra .tmp suffix.
     */
    private final static String PDF_SAVE_DIR = "/data/data/com.telratra/cache/PDF";
    
    private final static int THREAD_NUM = 1; //这里只用一个线程去下载pdf文件.
    private final static int INVALID_VALUE = -1;
    
    /**
     * Pending URLs; autoStartDownload always takes index 0, and startDownload and isNeedDownload
     * remove entries as they are handled.
     */
    private List<String> mUnDownloadPDFfilePath = new CopyOnWriteArrayList<String>();
    /**
     * Finished URLs; its size compared with mNeedDownloadCount decides when the whole batch is
     * done.
     */
    private Set<String> mDownloadedPDFfilePath = new HashSet<String>();
    /**
     * Failed URLs; startDownload removes a URL from here when it is retried.
     */
    private List<String> mErrorDownloadedPDFfilePath = new CopyOnWriteArrayList<String>();
    /**
     * Set only when a download starts from the pending list, and it is the only URL that
     * stopDownload stops.
     */
    private String mCurDownloadUrl=null;
    public enum State{
    	RESUME,  // 没有暂停，或者没有下载完成.
    	CONTINUE,  // 已存在未完成的临时文件
    	RUN, // 正在下载中
    	FINISH // 文件已经下载完成
    }
    
    /**
     * Each map holds exactly one URL-to-downloader entry, as built in download(), which the
     * keySet().iterator().next() calls below rely on.
     */
    private List<Map<String,FileDownloader>> mFileDownloadMaps = //保存FileDownloader实例引用的容器
        new CopyOnWriteArrayList<Map<String,FileDownloader>>();
    
    private List<OnDownloadProgressListener> mProgressListeners //下载进度回调引用容器
    	= new CopyOnWriteArrayList<OnDownloadProgressListener>();
    
    /**
     * The collection overload sets it to the number of distinct paths, and the single-path
     * overload adds one per call.
     */
    private int mNeedDownloadCount = 0;
    /**
     * While true, onDownloadComplete does not start the next file; stopAllDownload sets it and
     * startDownload clears it.
     */
    private boolean mStopAllFlag = false;
    
    /**
     * The constructor is package-private, so other code gets the shared instance from
     * PDFDownloaderHolder here.
     */
    public static PDFfileDownloader getInstance() {
    	return PDFDownloaderHolder.Instance.getDownloader();
    }
    
    private boolean isContinueDownload(String downloadUrl) 
    {
    	boolean result=false;
		// For a URL ending in "/docs/report.pdf" this checks for "report.pdf.tmp" in the save
		// directory.
		CharSequence urlStr = downloadUrl.substring(downloadUrl.lastIndexOf('/')+1);
		String filePath = PDF_SAVE_DIR+File.separator + urlStr+".tmp";
		
    	File localFile = new File(filePath);
    	if(localFile.exists())
    	{
    		LogManager.i(TAG, " isNeedDownload --  file exist ! "+filePath);
    		result = true;
    	}
    	return result;
    }
    
    /**
     * Checks in a fixed order: a finished file gives FINISH, a running task gives RUN, a .tmp file
     * gives CONTINUE, and anything else gives RESUME.
     */
    private State getDownloadState(String downloadUrl , List<Map<String,FileDownloader>> fileDownloadMaps)
    {
    	 State result = State.RESUME;
    	 // isNeedDownload also removes the URL from the pending list when the finished file
    	 // exists.
    	 if(!isNeedDownload(downloadUrl)) 
    	 {
    		 return State.FINISH; 
    	 }
    	 
    	 int position = iterateFileDownloaderMaps(fileDownloadMaps,downloadUrl);
    	 if( position != INVALID_VALUE )
    	 {
    		 result = State.RUN;
    	 }
    	 else if (isContinueDownload(downloadUrl))
    	 {
    		 result= State.CONTINUE;
    	 }
    	 return result;
    }
    

    /**
     * Scans every entry, so if a URL appears in several tasks the last index is returned; returns
     * INVALID_VALUE when it is absent.
     */
    private int iterateFileDownloaderMaps (List<Map<String,FileDownloader>> fileDownloadMaps,
    									String downloadUrl)
    {
    	LogManager.d(TAG, " iterateFileDownlaerMaps ");
    	int result = INVALID_VALUE;
    	 for (int i = 0; i < fileDownloadMaps.size(); i++) {
    			Map<String, FileDownloader> fileDownloaderMap = fileDownloadMaps.get(i);
    			FileDownloader fileDownloader = fileDownloaderMap.get(downloadUrl);
    			if (fileDownloader !=null) 
    			{
    					//该文件 正在下载
    					result = i;
    			}
    	 }
    	 LogManager.d(TAG, " iterateFileDownlaerMaps position : "+result);
    	 return result;
    }
    
	private boolean removeFileDownlaerMapsElementByPath( String downloadUrl)
	{
		boolean result = false;
		List<Map<String,FileDownloader>> fileDownloadMaps = mFileDownloadMaps;
		int position = iterateFileDownloaderMaps(fileDownloadMaps,downloadUrl);
		LogManager.i(TAG, " removeFileDownlaerMapsElementByPath -- position "+position);
		// Removes only the single task entry found for this URL.
		if(position != INVALID_VALUE && position < fileDownloadMaps.size()) //一定要小于啊，不然会出错
		{
			fileDownloadMaps.remove(position);
			result = true;
		}
		return result;
	}
	
    /**
     * The copy-on-write list lets listeners register or unregister while callbacks are running,
     * without a ConcurrentModificationException.
     */
    final void notifyOnProgressError(String path, int code) {
        for (OnDownloadProgressListener progressListener : mProgressListeners) {
            progressListener.onDownloadError(path, code);
        }
    }

    /**
     * Returns true only when the URL is running and the task list is not empty.
     */
    private boolean removeFileDownloaderMapsOtherElementByPath( String downloadUrl)
    {
    	boolean result = false;
    	List<Map<String,FileDownloader>> fileDownloadMaps = mFileDownloadMaps;
    	int position = iterateFileDownloaderMaps(fileDownloadMaps,downloadUrl);
    	LogManager.i(TAG, " removeFileDownlaerMapsOtherElementByPath -- position "+position);
    	if(position != INVALID_VALUE)
    	{
    		List<Map<String,FileDownloader>> fileDownloadMapsTemp = new ArrayList<Map<String,FileDownloader>>();
    		fileDownloadMapsTemp.addAll(fileDownloadMaps);
    		for(int i =0; i<fileDownloadMaps.size();i++)
    		{
    			if(position != i)
    			{
    				fileDownloadMapsTemp.remove(i);	
    			}
    			result =true;
    		}
    		LogManager.d(TAG, " fileDownloadMaps size "+ fileDownloadMapsTemp.size() + " mFileDownloadMaps sieze : "+ mFileDownloadMaps.size());
    		// The trimmed copy is assigned only to the local variable.
    		fileDownloadMaps =  fileDownloadMapsTemp;
    		
    	}
    	else
    	{
    		// When the URL is not running, every task entry is removed from the shared list.
    		fileDownloadMaps.clear();
    	}
    	LogManager.d(TAG, " fileDownloadMaps size "+ fileDownloadMaps.size() + " mFileDownloadMaps sieze : "+ mFileDownloadMaps.size());
    	return result;
    }
    
    public boolean isNeedDownload(String downloadPath)
    {
    	boolean result = true;
		// The file name is the text after the last '/', or the whole string when there is none.
		CharSequence urlStr = downloadPath.substring(downloadPath.lastIndexOf('/')+1);
		String filePath = PDF_SAVE_DIR+File.separator + urlStr;
		LogManager.i(TAG, " isNeedDownload -- abs path : "+ filePath + " filename : "+urlStr);
    	File localFile = new File(filePath);
    	if(localFile.exists())
    	{
    		mUnDownloadPDFfilePath.remove(downloadPath);
    		LogManager.i(TAG, " isNeedDownload --  file exist ! "+filePath);
    		LogManager.i(TAG,"isNeedDownload是否进来了 ");
    		result = false;
    		
    	}
    	return result;
    }

    PDFfileDownloader() {
    }

    public boolean isAutoDownload() {
    	// The preference defaults to true; when it is on, auto-download follows the current Wi-Fi
    	// state.
    	if(PreferenceManager.getDefaultSharedPreferences(MyApplication.getM_Context())
			.getBoolean("auto_download_pdf", true))
    	{
    		AppConfig.setM_AUTO_DOWNLOAD_PDF(NetworkManager.isWiFiEnabled(MyApplication.getM_Context()));
        }
    	else
    	{
    		AppConfig.setM_AUTO_DOWNLOAD_PDF(false);
    	}
        // autoStartDownload reads this static flag, so calling this method first refreshes it.
        return AppConfig.m_AUTO_DOWNLOAD_PDF;
    }

    public int addNeedDownloadPDFfilePath(String filepath) {
        List<String> unDownloadList = mUnDownloadPDFfilePath;
        // De-duplicates through a HashSet, so the rebuilt list follows set order rather than
        // insertion order, and that changes which URL autoStartDownload picks first.
        Set<String> downloadSet = new HashSet<String>(unDownloadList);
        downloadSet.add(filepath);
        // Counts every call, even for a path already queued: adding "a" twice gives a list of size
        // 1 and a count of 2.
        this.mNeedDownloadCount++;
        unDownloadList.clear();
        unDownloadList.addAll(downloadSet);
        return unDownloadList.size();
    }

    public int addNeedDownloadPDFfilePath(Collection<String> filepaths) {
        Set<String> filepathsSets = new HashSet<String>();
        List<String> unDownloadList = mUnDownloadPDFfilePath;
        // Replaces the whole queue, skipping null or empty paths.
        unDownloadList.clear();

        for (String str : filepaths) {
            if (!TextUtils.isEmpty(str)) {
                filepathsSets.add(str);
            }
        }
        unDownloadList.addAll(filepathsSets);
        this.mNeedDownloadCount = unDownloadList.size();
        return unDownloadList.size();
    }

    public boolean autoStartDownload() {
        boolean flag = false;
        // Does nothing unless auto-download is enabled, and it never checks whether a task is
        // already running.
        if (AppConfig.m_AUTO_DOWNLOAD_PDF) {
            List<String> unDownloadList = mUnDownloadPDFfilePath;
            if (!unDownloadList.isEmpty()) {
                String downloadPath = unDownloadList.get(0);
                this.startDownload(downloadPath);
                flag = true;
            } else {
            	LogManager.i(TAG, " autoStartDownload but mUnDownloadPDFfilePath is empty ! ");
            }
        }
        return flag;
    }

    /**
     * Resets all lists and the batch counter for a new batch.
     */
    public void clearCacheData() {
        mUnDownloadPDFfilePath.clear();
        mDownloadedPDFfilePath.clear();
        mErrorDownloadedPDFfilePath.clear();
        mFileDownloadMaps.clear();
        this.mNeedDownloadCount = 0;
    }

    public int getDownloadedSize() {
        return this.mDownloadedPDFfilePath.size();
    }

    public int getunDownloadedSize() {
        return this.mUnDownloadPDFfilePath.size();
    }

    /**
     * True while at least one task entry has not been removed by completion, error or a stop.
     */
    public boolean isTaskDownloading() {
        return (this.mFileDownloadMaps.size() > 0);
    }

    @Override
    public void onDownloadComplete(String path) {
        LogManager.i(TAG, " 下载完成的回调开始--path="+path);
    	Set<String> downloadedPath = this.mDownloadedPDFfilePath;
        LogManager.i(TAG, " onDownloadComplete -- path " + downloadedPath.size()
                + "  " + this.mNeedDownloadCount);
        // Added before the batch-size check so that this file counts towards it.
        downloadedPath.add(path);
        removeFileDownlaerMapsElementByPath(path);
        
        LogManager.i(TAG,"进来了="+mStopAllFlag);
        // With mNeedDownloadCount 3, the third distinct completed URL makes the size 3, which ends
        // the batch and stops all remaining tasks.
        if (downloadedPath.size() >= this.mNeedDownloadCount ) // 下载完成所有的.
        {
            mUnDownloadPDFfilePath.clear();
            stopAllDownload();
            mStopAllFlag = true;
        }
        // Also skipped when stopAllDownload was called before this completion, because that sets
        // the same flag.
        if( ! mStopAllFlag ) //当在DownloadCompete 的时候有 stopAllDownlading 就不会运行该方法.
        {
        	autoStartDownload();
        }
        
        /**
         * 当下载完成后去执行下面的记录代码
         */
        String fileName = path.substring(path.lastIndexOf("/")+1,path.length());
        // Recording runs for every completion, including the FINISH path of startDownload where
        // nothing was downloaded.
        PdfAesDao instans = new PdfAesDao();
        User user = UserService.getLoginUserInfo(MyApplication.getM_Context());
        try {
        	// Insert failures are ignored, so the select below still decides whether encryption
        	// happens.
        	instans.insert(new PdfModel(fileName, "0"), user.getFlag());
		} catch (Exception e) { 
			// 插入失败时忽略
		}
        // Only when select returns "0" for this file and user flag is the file encrypted in place
        // in the cache directory and update called.
        if(instans.select(fileName, user.getFlag()).equals("0")){
        	String path2 = "/data/data/com.telratra/cache/PDF/"+fileName;
        	AESHelper helper = new AESHelper();
        	helper.AESCipher(Cipher.ENCRYPT_MODE, path2, path2,"YOUR_AES_KEY");
        	instans.update(fileName, user.getFlag());
        }
        LogManager.i(TAG,  " 下载完成的回调结束--path="+path);
    }

    @Override
    public void onDownloadError(String path, int code) {
    	LogManager.i(TAG, " onDownloadError -- path " + path);
        // The URL stays in the error list until startDownload retries it.
        mErrorDownloadedPDFfilePath.add(path);
        removeFileDownlaerMapsElementByPath(path); //当下载错误时就 移除该下载任务;
        // Posts a ProgressErrorNotifier to the application handler.
        MyApplication.getM_Handler().post(new ProgressErrorNotifier(this, path, code)); 
    }
    
    @Override
    public void onDownloadProgress(String path, int pos, int max) {
        // Listeners receive the values in the order (max, pos).
        notifyOnProgressUpdate(path, max, pos);
    }

    private void notifyOnProgressUpdate(String path, int max, int pos) {
        for (OnDownloadProgressListener progressListener : mProgressListeners) {
            progressListener.onDownloadSize(path, max, pos);
        }
    }

    public boolean registerDownloadProgressListener(OnDownloadProgressListener dpl) {
        boolean ret = false;
        List<OnDownloadProgressListener> progressListeners = mProgressListeners;

        // Refuses duplicates; returns true only when the listener was added.
        if (!progressListeners.contains(dpl)) {
            progressListeners.add(dpl);
            ret = true;
        }
        return ret;
    }

    public boolean unregisterDownloadProgressListener(
            OnDownloadProgressListener dpl) {
        boolean ret = false;
        List<OnDownloadProgressListener> progressListeners = mProgressListeners;
        // Returns whether the listener was registered.
        ret = progressListeners.remove(dpl);
        return ret;
    }

    public State startDownload(String downloadUrl) {
        // Clears the stop flag so that later completions can auto-start again.
        mStopAllFlag = false; //打开阀门.
    	State state;
    	state = getDownloadState(downloadUrl,mFileDownloadMaps);
    	
    	// Only a fresh RESUME download stops other running tasks; RUN, FINISH and CONTINUE leave
    	// them alone.
    	if( state != State.RUN && state != State.FINISH && state != State.CONTINUE ) //当我们下载的文件不是下载完成和正在下载, 现在要去下的是没有暂停的);
    	{
    		stopDownloadOthers(downloadUrl);
    	}
      
        LogManager.i(TAG, " startDownload --- downloadurl : "+downloadUrl +" state : "+state);
        
        // RUN falls through both branches, so a running download is neither duplicated nor
        // restarted.
        if(state == State.RESUME || state == State.CONTINUE)
        {
        	//直接解析该路径就可以作为 存储文件的名字
        	File localFile = new File(PDF_SAVE_DIR);
        	
        	if(mUnDownloadPDFfilePath.contains(downloadUrl)) //存在在未下载的队列中.
			{
        		LogManager.i(TAG, " startDownload --- downloadurl : "+downloadUrl + " mUnDownloadPDFfilePath.contains(downloadUrl) ");
				mUnDownloadPDFfilePath.remove(downloadUrl); 
				download(downloadUrl, localFile);
				// Recorded only in this branch, so stopDownload cannot stop downloads started from
				// the error list or from an unlisted URL.
				mCurDownloadUrl = downloadUrl;
			}
			else if(mErrorDownloadedPDFfilePath.contains(downloadUrl))// 如果该文件存在在 下载错误的队列中.
			{
				LogManager.i(TAG, " startDownload --- downloadurl : "+downloadUrl + " mErrorDownloadedPDFfilePath.contains(downloadUrl)");
				mErrorDownloadedPDFfilePath.remove(downloadUrl);
				download(downloadUrl, localFile);
			}
        	else
        	{
        		LogManager.i(TAG, " startDownload --- downloadurl : "+downloadUrl + " there is not list contain it ! Error !!! ");
        		download(downloadUrl, localFile);
        	}
        }
        else if(state == State.FINISH)
        {
        	//本地文件已经存在, 中止下载文件的操作
        	LogManager.e(TAG, "--------------------------");
        	mUnDownloadPDFfilePath.remove(downloadUrl);// 移除未下载队列;
        	// Called synchronously here, so it may in turn auto-start the next pending URL.
        	onDownloadComplete(downloadUrl); //要执行 complete
        }
        return state;
    }
    
    private void download(String downloadUrl, File localFile) {
        // The downloader reports back to this object, which is how onDownloadComplete,
        // onDownloadError and onDownloadProgress get called.
        FileDownloader fileDownloader = FileDownloader.newInstance(MyApplication.getM_Context(), downloadUrl);
        fileDownloader.setDownloadErrorListener(this);
        fileDownloader.startDownload(localFile, THREAD_NUM);
        // One single-entry map per task keeps the URL-to-downloader pairing that the lookup and
        // stop methods depend on.
        Map<String,FileDownloader> downloaderMap = new HashMap<String,FileDownloader>();
        downloaderMap.put(downloadUrl, fileDownloader);
        List<Map<String,FileDownloader>> fileDownlaerMaps = mFileDownloadMaps;
        fileDownlaerMaps.add(downloaderMap);
        mFileDownloadMaps = fileDownlaerMaps;// 该对象被装入
        LogManager.i(TAG, " fileDownloadMaps size : "+fileDownlaerMaps.size() + " download url : "+downloadUrl) ;
    }

    
    /**
     * Returns true when a task for mCurDownloadUrl was found and told to exit.
     */
    public boolean stopDownload() {
        boolean stopResult = false;
        List<Map<String,FileDownloader>> fileDownloadMaps = mFileDownloadMaps;
        String downloadurl = mCurDownloadUrl;
        LogManager.i(TAG, " stopDownload downloadurl : "+downloadurl);
        for (Map<String, FileDownloader> fileDownloaderMap : fileDownloadMaps) {
        	FileDownloader fileDownloader = fileDownloaderMap.get(downloadurl);
            if (fileDownloader != null) {
                stopResult = true;
                fileDownloader.exit();
            }
        }
        
        removeFileDownlaerMapsElementByPath(downloadurl);
        return stopResult;
    }
    
    /**
     * 不停止所要下载的对象, 停止其它下载对象;
     * @param noStopDownloadUrl
     *
     */
    public boolean stopDownloadOthers(String noStopDownloadUrl) 
    {
    	boolean stopresult = false;
    	
    	// Loops over a copy, because removeFileDownloaderMapsOtherElementByPath changes the shared
    	// list during the loop.
    	List<Map<String,FileDownloader>> fileDownloadMaps = new ArrayList<Map<String,FileDownloader>>();
    	fileDownloadMaps.addAll(mFileDownloadMaps);
        LogManager.i(TAG, " stopDownloadOthers downloadurl : "+noStopDownloadUrl);
    	for (Map<String, FileDownloader> fileDownloaderMap : fileDownloadMaps) 
    	{
    		// Each map has exactly one key, the URL of its task.
    		String key = fileDownloaderMap.keySet().iterator().next();
    		LogManager.d(TAG, " stopDownloadOthers -- key : "+key);
    		if (!key.equals(noStopDownloadUrl)) 
    		{
    			FileDownloader fileDownloader = fileDownloaderMap.get(key);
    			if (fileDownloader != null) 
    			{
    				fileDownloader.exit();
    			}
    		}
    		stopresult = true;
    		// Called once per task entry, not once per method call.
    		removeFileDownloaderMapsOtherElementByPath(noStopDownloadUrl);
    	}
    	
    	return stopresult;
    }
    
    public void stopAllDownload() {
    	// Calls exit on every task but leaves their entries in the list.
    	mStopAllFlag = true;//关闭阀门,当该阀门关闭时,就不会在 当前该下载任务下载完成后, 开始自动下载.
    	List<Map<String,FileDownloader>> fileDownloadMaps = mFileDownloadMaps;
        String downloadurl = this.mCurDownloadUrl;
        LogManager.i(TAG, " stopAllDownload downloadurl : "+downloadurl);
        for (Map<String, FileDownloader> fileDownloaderMap : fileDownloadMaps) {
        	String key = fileDownloaderMap.keySet().iterator().next();
        	LogManager.d(TAG, " stopAllDownload -- key : "+ key);
        	FileDownloader fileDownloader = fileDownloaderMap.get(key);
            if (fileDownloader != null) {
                fileDownloader.exit();
            }
        }
    }
    
}
