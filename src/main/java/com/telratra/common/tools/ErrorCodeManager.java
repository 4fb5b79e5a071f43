/*
 * Loads a table of error entries from the errorCode.json asset into a static list, then turns a
 * server reply's ReqResult code into feedback for the user. init must run first, because with an
 * empty list handlError returns false without reading the reply. handlError stores the caller's
 * context in mContext, and handlerFailuerMsg uses that context to build a dialog or a toast,
 * chosen by the matching entry's style. getError performs the same lookup but shows nothing.
 */
package com.telratra.common.tools;

import android.content.Context;
import android.content.res.AssetManager;
import android.widget.Toast;

import com.telratra.R;
import com.telratra.common.view.AlertDialog;
import com.telratra.common.view.HeadToast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ErrorCodeManager {
	Context mContext;
	/**
	 * The list is static, so loaded entries are shared by all callers. Each call to init appends,
	 * so a second call adds a duplicate of every entry.
	 */
	private static final List mList = new ArrayList();
	private static ErrorCodeManager sInstance;

	public static synchronized ErrorCodeManager getInstance() {
		if (ErrorCodeManager.sInstance == null)
			ErrorCodeManager.sInstance = new ErrorCodeManager();
		return ErrorCodeManager.sInstance;
	}

	/**
	 * Lines are joined without separators, which does not matter for JSON. If a read fails, the
	 * text read up to that point is returned.
	 */
	private static String getStringFromInputStream(final InputStream a_is) {
		BufferedReader br = null;
		final StringBuilder sb = new StringBuilder();

		try {
			br = new BufferedReader(new InputStreamReader(a_is));
			String line;
			while ((line = br.readLine()) != null)
				sb.append(line);

		} catch (final IOException e) {
			LogManager.e("ErrorCodeManager",
					"getStringFromInput Stream数据流转string出错...", e);
		} finally {
			if (br != null)
				try {
					br.close();
				} catch (final IOException e) {
					LogManager.e("ErrorCodeManager",
							"getStringFromInput BufferedReader关闭出错...", e);
				}
		}
		return sb.toString();
	}

	/**
	 * Expects a root object with an "errCode" array whose items carry errcode, errmsg, zh_CNMsg
	 * and style strings. A missing asset gives an empty string, which makes the JSONObject
	 * constructor throw; the catch logs it and the list is left as it was. A missing key stops the
	 * loop, and entries added before it remain.
	 */
	public static void init(final Context context) {
		final String jsonStr = readAssertResource(context, "errorCode.json");
		JSONArray array;
		try {
			array = new JSONObject(jsonStr).getJSONArray("errCode");
			for (int i = 0; i < array.length(); i++) {
				final JSONObject obj = (JSONObject) array.opt(i);
				final ErrorCodeManager.Error code = new ErrorCodeManager.Error(obj.getString("errcode"),
						obj.getString("errmsg"), obj.getString("zh_CNMsg"),
						obj.getString("style"));
				mList.add(code);
			}
		} catch (final JSONException e) {
			LogManager.e("ErrorCodeManager", "init错误码初始化出错...", e);
		}
	}

	private static String readAssertResource(final Context context,
			final String strAssertFileName) {
		String assertStr = "";
		final AssetManager assetManager = context.getAssets();
		InputStream ims;
		try {
			ims = assetManager.open(strAssertFileName);
			assertStr = getStringFromInputStream(ims);
		} catch (final IOException e) {
			LogManager.e("ErrorCodeManager",
					"readAssertResource读取assert文件内容出错...", e);
		}
		return assertStr;
	}

	/**
	 * Scans the list in order comparing exact strings. The first match wins, so duplicates from a
	 * repeated init are harmless; null is returned when nothing matches.
	 */
	private ErrorCodeManager.Error getErrorByCode(final String code) {
		ErrorCodeManager.Error error = null;
		for (final Iterator iterator = mList.iterator(); iterator.hasNext();) {
			final ErrorCodeManager.Error temerror = (ErrorCodeManager.Error) iterator.next();
			if (temerror.ERRCODE.equals(code)) {
				error = temerror;
				break;
			}
		}
		return error;
	}

	private void handlerFailuerMsg(final JSONObject jsonObj) {
		try {
			final ErrorCodeManager.Error error = getErrorByCode(jsonObj
					.getString("ReqResult"));
			if (error != null)
				switch (Integer.parseInt(error.STYLE)) {
				case 0:
					sAlert = new AlertDialog(mContext,
							R.style.dialog,
							error.ZH_MSG,
							"登录",
							"取消",
							new LoginRedirectListener(this));
					sAlert.show();
					break;
				case 1:
					HeadToast.showMsg(mContext, error.ZH_MSG, Toast.LENGTH_SHORT);
					break;
				case 2:
					sAlert = new AlertDialog(mContext,
							R.style.dialog,
							error.ZH_MSG,
							"注册",
							"取消",
							new RegisterRedirectListener(this));
					sAlert.show();
				}
		} catch (final JSONException e) {
			LogManager.e("ErrorCodeManager", "handlerFailuerMsg处理错误码提示出错...", e);
		}
	}

	/**
	 * Holds the most recently shown dialog and is shared by all instances.
	 */
	private static AlertDialog sAlert;

	public ErrorCodeManager.Error getError(final JSONObject obj) {
		// A null obj returns this empty entry, but a code with no table entry returns null, so
		// callers must handle both cases.
		ErrorCodeManager.Error error = new ErrorCodeManager.Error("", "", "", "");
		try {
			if (obj != null)
				error = getErrorByCode(obj.getString("ReqResult"));
		} catch (final JSONException e) {
			LogManager.e("ErrorCodeManager", "getError获取错误码对象出错...", e);
		}
		return error;
	}

	public synchronized boolean handlError(Context context,
			final JSONObject jsonObj) {
		boolean result = false;
		mContext = context;
		// Returns true whenever these checks pass, even if the code is unknown or its style shows
		// nothing.
		if (mList.size() != 0 && jsonObj != null && mContext != null) {
			handlerFailuerMsg(jsonObj);
			result = true;
		}
		return result;
	}

	/**
	 * Immutable record of one table row. STYLE keeps the raw string and is parsed only when the
	 * error is handled.
	 */
	public static final class Error {
		public final String ERRCODE;
		public final String ERRMSG;
		public final String ZH_MSG;
		public final String STYLE;

		public Error(String errcode, String errmsg, String zh_CNMsg, String style){
			ERRCODE = errcode;
			ERRMSG = errmsg;
			ZH_MSG = zh_CNMsg;
			STYLE = style;
		}
	}
}
