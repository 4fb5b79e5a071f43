/*
 * Shows an article in a WebView with JavaScript enabled and lets a logged-in user toggle whether
 * it is collected. The intent supplies the URL, the initial "iscollection" flag and the content
 * ID. A click on the collect icon flips btnFouce and the icon at once, then sends type "0" to
 * collect or "3" to cancel through DiscoverHeath.collectRequestData. On success handleMsg
 * broadcasts the new state through ObserversManager, so open list fragments update their items,
 * and shows the saved prompt. A user counts as logged in only when one is stored with a non-null
 * password; a click from anyone else opens LoginActivity.
 */
package com.telratra.module.discover;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.telratra.R;
import com.telratra.base.BaseActivity;
import com.telratra.common.Utils;
import com.telratra.common.tools.ErrorCodeManager;
import com.telratra.common.tools.ObserversManager;
import com.telratra.common.view.LoadingDialog;
import com.telratra.entity.DiscoverHeath;
import com.telratra.entity.ShareInfo;
import com.telratra.entity.User;
import com.telratra.module.user.LoginActivity;
import com.telratra.service.UserService;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscoverHeathWebViewActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "DiscoverHeathWebViewActivity";
	private WebView myWebView;
	private Button sharebtn;
	private ImageView collectIv;
	private User user;
	private String webviewUrl = "";
	private String iscollection = "";
	private String contentId = "";
	private String userName = "";
	/**
	 * Holds the message of the last click, which handleMsg shows on success.
	 */
	private String prompt = "";
	/**
	 * Starts true and is cleared by isCollect when no usable login exists.
	 */
	private boolean isHasLoginUser = true;
	/**
	 * Mirrors the collected state shown by the icon; handleMsg reads it to decide what to
	 * broadcast.
	 */
	private boolean btnFouce = false;
	private LoadingDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discover_heath_webview);
		viewInit();
	}

	private void viewInit() {
		Utils.goBack(this);
		ViewUtils.inject(this);
		mLoadingDialog = new LoadingDialog(this);
		user = UserService.getLoginUserInfo(this);
		webviewUrl = getIntent().getStringExtra("webview_url");
		iscollection = getIntent().getStringExtra("iscollection");
		contentId = getIntent().getStringExtra("contentID");
		myWebView = (WebView) findViewById(R.id.webview);
		collectIv = (ImageView) findViewById(R.id.iv_webview_collect);
		sharebtn = (Button) findViewById(R.id.btn_webview_share);
		collectIv.setOnClickListener(this);
		sharebtn.setOnClickListener(this);
		isCollect();
		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.getSettings().setLoadWithOverviewMode(true);
		myWebView.loadUrl(webviewUrl);
		myWebView.requestFocus();
	}

	// 收藏
	private void isCollect() {
		if (user != null) {
			if (user.getPassword() == null) {
				isHasLoginUser = false;
			}
		} else {
			isHasLoginUser = false;
		}
		if (isHasLoginUser) {
			// For a logged-in user the intent must carry "iscollection"; "1" means collected and
			// any other value means not collected.
			if (iscollection.equals("1")) {
				btnFouce = true;
				collectIv.setImageResource(R.drawable.collect_heath_btn);
			} else {
				btnFouce = false;
				collectIv.setImageResource(R.drawable.collect_heath_btn2);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_webview_collect:
			if (isHasLoginUser) {
				// The dialog shown here is hidden in handleMsg or dismissed in onPause.
				mLoadingDialog.show();
				// The icon and flag change before the reply arrives, so the screen shows the new
				// state immediately.
				if (!btnFouce) {
					btnFouce = true;
					collectIv.setImageResource(R.drawable.collect_heath_btn);
					collectRequestData("0", "收藏成功");
				} else {
					btnFouce = false;
					collectIv
							.setImageResource(R.drawable.collect_heath_btn2);
					collectRequestData("3", "取消收藏成功");
				}
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.btn_webview_share:
			if (user != null) {
				// The share text names the user when one is stored.
				userName = "你的好友" + user.getName() + "为你分享文章";
			} else {
				userName = "分享文章";
			}
			new ShareInfo(
					"http://app.example/wx/Download.aspx", userName
							+ "下载地址"
							+ "http://app.example/wx/Download.aspx",
					"", "http://app.example/wx/Download.aspx", "智慧医疗,相伴一生");
			break;
		}
	}

	@Override
	protected void handleMsg(Message msg) {
		JSONObject obj = (JSONObject) msg.obj;
		if (mLoadingDialog.isShowing()) {
			// The dialog is only hidden here; onPause is where it is dismissed.
			mLoadingDialog.hide();
		}
		try {
			if (obj != null && obj.getString("ReqResult").equals("0")) {
				if (btnFouce) {
					// Listeners receive contentId with the state from btnFouce;
					// DiscoverHeathItemFragment.onCollected turns it into "1" or "0".
					ObserversManager.getInstance().notifyOnCollectionListener(true, contentId);
				} else {
					ObserversManager.getInstance().notifyOnCollectionListener(false, contentId);
				}
				Toast.makeText(getApplicationContext(), prompt,Toast.LENGTH_SHORT).show();
			} else {
				ErrorCodeManager.getInstance().handlError(DiscoverHeathWebViewActivity.this,obj);
			}
		} catch (JSONException e) {

		}
	}

	private void collectRequestData(String type, String prompt) {
		this.prompt = prompt;
		// user is non-null here because onClick only gets this far when isHasLoginUser is true.
		DiscoverHeath.collectRequestData(user.getFlag(), user.getPassword(),
				type, contentId, mHandler);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// The dialog is dismissed when the activity leaves the foreground, even if a reply is
		// still pending.
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
		
	}
}
