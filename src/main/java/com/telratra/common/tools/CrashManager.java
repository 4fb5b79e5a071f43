/*
 * Replaces the process-wide default uncaught-exception handler with this singleton through init,
 * keeping the previous handler. On a crash it starts a report thread and saves error info through
 * LogManager. If the crash log file exists, it also starts an upload thread. It then waits three
 * seconds, relaunches MainActivity in a new task and kills the process. uploadErrLog separately
 * posts that log file along with a JSON descriptor of log type and user flag.
 */
package com.telratra.common.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.telratra.MainActivity;
import com.telratra.common.AppConfig;
import com.telratra.common.downloader.UploadUtil;
import com.telratra.common.tools.constance.Constant;
import com.telratra.entity.User;
import com.telratra.service.UserService;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 捕捉程序奔溃异常，提交错误至服务器。
 *
 */
public class CrashManager implements Thread.UncaughtExceptionHandler {
    public static final String TAG = "CrashHandler";
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private static CrashManager INSTANCE = new CrashManager();   
    Context mContext;
  
    /**
     * Private so the eagerly created INSTANCE is the only one.
     */
    private CrashManager() {}
    
    public static  CrashManager getInstance() {   
        return INSTANCE;   
    }   
    
    /**
     * Must run before any crash, because the stored context is needed for the relaunch and the
     * user lookup.
     */
    public void init(Context ctx) {
    	mContext = ctx;   
    	mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();   
    	Thread.setDefaultUncaughtExceptionHandler(this);   
    }

    /**
     * 自定义异常处理
     */
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException returns false only for a null throwable. Every other crash takes the
		// restart branch, and so does a null throwable when no previous handler exists.
		if (!handleException(ex) && mDefaultHandler != null) {
			// 如果用户没有处理则让系统默认的异常处理器来处理
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				// The background threads started by handleException get this window before
				// killProcess ends them.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
			}
			Intent intent = new Intent();
			intent.setClass(mContext, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
			android.os.Process.killProcess(android.os.Process.myPid());// 杀死该应用进程
		}
	}
	
	/**
	 * 处理异常数据，输出日志
	 * @param ex
	 * @return
	 */
	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}
		// The report thread runs concurrently with the file save and upload check that follow.
		new ExceptionReportThread(this).start();
		LogManager.saveErrInfo2File(ex);
		uploadError();
		return true;
	}

	/**
	 * 上传错误日志
	 */
	private void uploadError(){
		String parentPath = android.os.Environment.getExternalStorageDirectory().getPath();
		StringBuffer strBuf = new StringBuffer();
		strBuf.append(parentPath).append("/").append("YiBanEr").append("/").append("yiban_serious_err_info_trace.log");
		File logFile = new File(strBuf.toString());
		// An upload thread is started only when the log file is already on disk.
		if(logFile.exists()){
			new CrashUploadThread(this).start();
		}
	}

	/**
	 * 上传报错日志
	 * @param logType 类型
	 * @param isSerious 是否是错误强制上传
	 */
	public void uploadErrLog(int logType,boolean isSerious){
		String logPath = Constant.SD_LOG_INFO_PATH;
		if(isSerious){
			logPath = Constant.SD_LOG_EXIT_ERROR_PATH;
		}
		File sdDir = Environment.getExternalStorageDirectory();

		String sdPath = sdDir.getPath() + "/"+"YiBanEr"+"/"+"yiban_serious_err_info_trace.log";
		File file = new File(sdPath);
		// Returns silently unless the fixed log path is an existing regular file.
		if(file==null||!file.isFile()||!file.exists()){
			return ;
		}

		System.out.println("==================================================");

		User u = UserService.getLoginUserInfo(mContext);
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			if(u!=null){
                // org.json's lenient parser accepts the unquoted keys. For example, logType 2 and
                // flag 5 give {LogType:2,UserFlag:5,MobileType:1}.
                String loginfo =  "{LogType:"+ logType +",UserFlag:"+u.getFlag()+",MobileType:1}";
                params.put("code", "16001");
                params.put("json", new JSONObject(loginfo));
                UploadUtil.toUploadFile(file, "Log", AppConfig.REQUESTURL, params, null,"text");
			}else{
				// Without a logged-in user the flag is the constant 23.
				String loginfo =  "{LogType:"+ logType +",UserFlag:"+23+",MobileType:1}";
                params.put("code", "16001");
                
                params.put("json", new JSONObject(loginfo));
                UploadUtil.toUploadFile(file, "Log", AppConfig.REQUESTURL, params, null,"text");
			}
		}catch (Exception e) {
			// Upload failures are only logged, so the caller never sees them.
			LogManager.e("CrashManager", "uploadErrLog上传log异常", e);
		}
	}
	
}
