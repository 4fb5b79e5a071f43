/*
 * About screen: it shows the current version and wires its rows to separate listener classes
 * (clear cache, welcome, agreement, share, dial, update check). handleMsg processes the
 * version-check response. When an update is forced, it shows progress on the UI thread and starts
 * a background download check. Otherwise it offers the update in a custom dialog.
 */
package com.telratra.module.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telratra.R;
import com.telratra.base.BaseActivity;
import com.telratra.common.Utils;
import com.telratra.common.tools.DownloadUpdateService;
import com.telratra.common.tools.ErrorCodeManager;
import com.telratra.common.tools.LogManager;
import com.telratra.common.view.CustomDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAboutActivity extends BaseActivity {
	public static final String TAG = "UserAboutActivity";

	private Button agreement, version, welcomeBtn, clearCacheBtn;
	private RelativeLayout shareapp, checkUpRl;
	private TextView dialTel;
	CustomDialog updateCd;
	static DownloadUpdateService.DownloadBinder binder;
	ProgressDialog pd = null;
	int apkFileSize = 0;
	private static String apkPath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		Utils.goBack(this);

		agreement = (Button) findViewById(R.id.agreement);
		shareapp = (RelativeLayout) findViewById(R.id.shareapp);
		version = (Button) findViewById(R.id.version);
		dialTel = (TextView) findViewById(R.id.dialTel);
		checkUpRl = (RelativeLayout) findViewById(R.id.checkUpRl);
		welcomeBtn = (Button) findViewById(R.id.welcomeBtn);
		clearCacheBtn = (Button) findViewById(R.id.clearCacheBtn);

		clearCacheBtn.setOnClickListener(new ClearCacheSettingsListener(this));
		welcomeBtn.setOnClickListener(new AboutToWelcomeListener(this));
		version.setText(Utils.getCurrentVersion(this));

		agreement.setOnClickListener(new AgreementClickListener(this));
		shareapp.setOnClickListener(new ShareClickListener(this));
		dialTel.setOnClickListener(new DialTelClickListener(this));
		checkUpRl.setOnClickListener(new CheckUpdateClickListener(this));

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// pd stays null until something assigns it, so this only closes a progress dialog that was
		// actually created.
		if (pd != null)
			pd.dismiss();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void handleMsg(Message msg) {
		super.handleMsg(msg);
		JSONObject result = (JSONObject) msg.obj;
		String Explanation = "", IsForced, SoftURL;
		try {
			// A null result or a ReqResult other than "0" is logged and handed to
			// ErrorCodeManager, and no dialog or download follows.
			if (result == null
					|| !result.getString("ReqResult").equals("0")) {
				LogManager.i(TAG, "-----检测版本失败");
				ErrorCodeManager.getInstance().handlError(this, result);
				return;
			}

			// getString throws when Explanation or SoftURL is missing, which skips the update
			// entirely. IsForced uses optString, which returns "" when the key is absent, so a
			// missing flag is treated as optional.
			Explanation = result.getString("Explanation");
			IsForced = result.optString("IsForced");
			SoftURL = result.getString("SoftURL");
			// An empty explanation is replaced with default text so the dialog never shows an
			// empty body.
			if (Utils.isEmpty(Explanation)) {
				Explanation = "修复部分未知的bug";
			}
			// "1" means a forced update: download right away
			if ("1".equals(IsForced)) {
				this.runOnUiThread(new AboutProgressRunnable(this));
				LogManager.i(TAG, "开始下载" + SoftURL);
				Intent downLoadIntent = new Intent(UserAboutActivity.this,
						DownloadUpdateService.class);
				// The download check runs on a new thread with the URL and an intent for
				// DownloadUpdateService. Nothing here waits for it to finish.
				new Thread(
						new ApkDownloadCheckTask(this, SoftURL, downLoadIntent))
						.start();
			} else {
				// The dialog is kept in updateCd, and its confirm listener receives SoftURL so
				// that it can start the download itself.
				updateCd = Utils.showCustomDialog(this, true, Explanation,
						"果断更新", "残忍拒绝", R.layout.custom_dialog,
						new UpdateConfirmListener(this, SoftURL));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
