/*
 * Static logging facade whose console output is switched by mIsOpen, which only logInit sets and
 * which is false until then. While logging is off, the three-argument e writes a crash report to a
 * file under mPath instead. For that reason logInit's context and path should be set before any
 * error can occur. The single-argument d, e, i and v overloads use the tag "YB".
 */
package com.telratra.common.tools;

import android.content.Context;
import android.util.Log;

import com.telratra.entity.User;
import com.telratra.service.UserService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class LogManager {

	private static boolean mIsOpen = false;
	private static String mPath;
	private static Context mContext;

	public static void d(String msg) {
		d("YB", msg);
	}

	public static void d(String tag, String msg) {
		if (mIsOpen) {
			Log.d(tag, msg);
		}
	}

	public static void e(String msg) {
		e("YB", msg);
	}

	public static void e(String tag, String msg) {
		if (mIsOpen) {
			Log.e(tag, msg);
		}
	}

	/**
	 * With logging on, the stack trace goes to standard error and msg goes to Log. With logging
	 * off, msg is dropped and the throwable is saved to the file instead.
	 */
	public static void e(String tag, String msg, Throwable e) {
		if (mIsOpen) {
			e.printStackTrace();
			Log.e(tag, msg);
		} else {
			saveErrInfo2File(e);
		}
	}

	/**
	 * Both i overloads log at verbose level through Log.v.
	 */
	public static void i(String msg) {
		v("YB", msg);
	}

	public static void i(String tag, String msg) {
		if (mIsOpen) {
			Log.v(tag, msg);
		}
	}

	public static void logInit(boolean isOpen, Context context, String path) {
		mIsOpen = isOpen;
		mContext = context;
		mPath = path;
	}

	/**
	 * Builds the report in this order: device and package info as key=value lines, a separator, a
	 * timestamp, the logged-in user if there is one, then the stack trace of ex followed by each
	 * cause in turn. The file is opened in append mode, so reports accumulate. Returns the file
	 * name, or null if writing failed.
	 */
	public static String saveErrInfo2File(Throwable ex) {

		StringBuffer sb = new StringBuffer();

		HashMap<String, String> infos = DeviceManager.getDeviceInfo();
		HashMap<String, String> packageInfo = DeviceManager
				.getPackageInfo(mContext);
		infos.putAll(packageInfo);

		for (Map.Entry<String, String> entry : infos.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			sb.append(key + "=" + value + "\n");
		}
		sb.append("/****************************/" + "\n");

		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		String result = writer.toString();

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
		String dateStr = formatter.format(new Date());
		sb.append("时间：" + dateStr + "\n");

		User user = UserService.getLoginUserInfo(mContext);
		if (user != null) {
			sb.append("用户信息：" + user.toString() + "\n");
		}

		sb = sb.append(result);

		FileOutputStream trace = null;
		String fileName = "";
		try {
			fileName = "yiban_serious_err_info_trace.log";
			trace = new FileOutputStream(mPath + "/" + fileName, true);
			trace.write(sb.toString().getBytes());
			trace.flush();
			trace.close();

		} catch (Exception e) {
			try {
				if (trace != null)
					trace.close();
			} catch (IOException closing) {
			}
			// with logging off, e() would call back into this method
			if (mIsOpen) {
				e("LogManager", "an error occured while writing file...", e);
			}
			fileName = null;
		}
		return fileName;
	}

	public static void v(String msg) {
		v("YB", msg);
	}

	public static void v(String tag, String msg) {
		if (mIsOpen) {
			Log.v(tag, msg);
		}
	}

	/**
	 * Appends info unchanged, with no timestamp or separator, to a second log file in mPath.
	 * Returns that file's name, or null on failure.
	 */
	public String saveInfo2File(String info) {
		StringBuffer sb = new StringBuffer();
		sb = sb.append(info);

		FileOutputStream trace;
		String fileName = "";
		try {
			fileName = "yiban_debug_info_trace.log";
			File file = new File(mPath, fileName);
			trace = new FileOutputStream(mPath + "/" + fileName, true);
			trace.write(sb.toString().getBytes());
			trace.flush();
			trace.close();

		} catch (Exception e) {
			fileName = null;
		}
		return fileName;
	}

}
