/*
 * Health archive tab. Its view links to the personal and friends archives, a booking screen and
 * photo upload, and shows a tip banner. onCreate reads the logged-in user, registers a broadcast
 * receiver and two ObserversManager listeners, queues PDF downloads and resets a gesture tip flag;
 * onDestroy undoes the registrations and download. mUser is shared state: it decides which user's
 * PDF URLs are queued and which preference keys are read, and onLogin refreshes it. The banner
 * text comes from a per-user SharedPreferences file and is rebuilt on view creation, after a
 * report is added, and on login.
 */
package com.telratra.module.heath;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.readystatesoftware.viewbadger.BadgeView;
import com.telratra.R;
import com.telratra.base.BaseFragment;
import com.telratra.common.AppConfig;
import com.telratra.common.AppTypeHelper;
import com.telratra.common.downloader.PDFfileDownloader;
import com.telratra.common.tools.LogManager;
import com.telratra.common.tools.ObserversManager;
import com.telratra.common.view.AlertDialog;
import com.telratra.entity.User;
import com.telratra.module.heath.helper.ArchiveHelper;
import com.telratra.module.user.OnLoginListener;
import com.telratra.service.UserService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 底部菜单健康档案Fragment
 * 
 */
public class HealthFragment extends BaseFragment implements View.OnClickListener, OnAddReportListener, OnLoginListener {

	private static final String TAG = "HeathFragment";
	public static final String ACTION_UPDATE_PERSON_FRIEND_STATE = "update_person_friend_ui_state";
	public static final String EXTRA_UPDATE_UI = "update_ui";
	/**
	 * The same instance is registered in onCreate and unregistered in onDestroy, so it must not be
	 * replaced in between.
	 */
	private BroadcastReceiver mReceiver;
	SharedPreferences sp;
	/***
	 * 操作提示框
	 */
	private TextView mScrollTextView;
	private LinearLayout mLinearLayout;
	private static AlertDialog sAlert;

	User mUser;
	ImageView icon_person;
	ImageView icon_friends;

	private void autoDownloadPDFfileBackgroud() {

		// Nothing is queued while no user is logged in.
		if (!isLogin())
			return;

		// Runs if either the global config flag or the downloader's own setting is on.
		// stopAutoDownloadPDFfile clears only the config flag.
		if (AppConfig.m_AUTO_DOWNLOAD_PDF || isAutoDownload()) {

			List listPDFPath = getListDocument();
			LogManager.i(TAG, "autoDownloadPDFfileBackgroud -- size : " + listPDFPath.size());

			PDFfileDownloader downloader = PDFfileDownloader.getInstance();
			downloader.addNeedDownloadPDFfilePath(listPDFPath);
			downloader.autoStartDownload();

		}

	}

	private BroadcastReceiver createUIStateBroadcast() {
		LogManager.i(TAG, "createUIStateBroadcast方法进来了啊1");
		return new PersonUiStateReceiver(this);
	}

	private void deleteAnnouncementDialog() {
		// Shows a confirm/cancel dialog whose listener gets this fragment.
		sAlert = new AlertDialog(getActivity(), R.style.dialog, "删除公告信息",
				"确定", "取消", new ClearPreferencesListener(
						HealthFragment.this));
		sAlert.show();
	}

	private List getListDocument() {

		List listPDFpath = new ArrayList();
		// Without a user, "-1" is used as the filter, so only rows stored with userFlag "-1"
		// match.
		String flag = mUser != null ? mUser.getFlag() : "-1";
		String whereClause = "userFlag=?";
		String[] whereArgs = { flag };

		ArchiveHelper helper = new ArchiveHelper();
		List allPDFURL;

		allPDFURL = helper.getAllPdfURL(whereClause, whereArgs);
		Log.d(TAG," downloadPDFfile  ! " + allPDFURL.size());

		for (Iterator iterator = allPDFURL.iterator(); iterator.hasNext();) {
			String string = (String) iterator.next();

			// Keeps only non-empty URLs ending in lowercase ".pdf". For example, "a.pdf" is kept,
			// while "a.PDF" and "" are dropped.
			if (!TextUtils.isEmpty(string) && string.endsWith(".pdf")) {
				listPDFpath.add(string);
			}
		}
		return listPDFpath;
	}

	final void initScrollViewText() {

		User loginUserInfo = UserService.getLoginUserInfo(getActivity());
		if (loginUserInfo != null) {
			// Each user has their own preferences file, suffixed with that user's flag. The banner
			// shows only when record 0 is non-empty.
			sp = getActivity().getSharedPreferences("yiban_addReport_opt_records" + loginUserInfo.getFlag(), Context.MODE_PRIVATE);

			if (sp != null && !TextUtils.isEmpty(sp.getString("report_opt_record_0", ""))) {
				mLinearLayout.setVisibility(View.VISIBLE);

				// Up to three records are concatenated; missing ones read as "" and add nothing.
				// For example, "A", absent, "B" gives "AB".
				String tips = sp.getString("report_opt_record_0", "") + sp.getString("report_opt_record_1", "")
						+ sp.getString("report_opt_record_2", "");
				Log.i(TAG, "initScrollViewText-- tips : " + tips);
				mScrollTextView.setText(tips);

			} else {

				mLinearLayout.setVisibility(View.GONE);
			}

		} else {

			// With no logged-in user, the banner is hidden.
			mLinearLayout.setVisibility(View.GONE);
		}

	}

	private View initUI(LayoutInflater inflater) {
		// The banner views must be assigned before initScrollViewText runs at the end of this
		// method, because it writes to them.
		View view = inflater.inflate(R.layout.health_fragment_layout, null);

		mScrollTextView = (TextView) view.findViewById(R.id.report_opt_content_tv);
		mLinearLayout = (LinearLayout) view.findViewById(R.id.report_opt_content_ll);
		icon_person = (ImageView) view.findViewById(R.id.health_main_archive_icon_health_record);
		icon_friends = (ImageView) view.findViewById(R.id.health_main_friends_icon_health_record);

		View personArchiveView = view.findViewById(R.id.health_person_archive_rl);
		View friendArchiveView = view.findViewById(R.id.health_friends_archive_rl);

		View healthBookView = view.findViewById(R.id.book_layout);
		View healthUploadView = view.findViewById(R.id.take_photo);

		personArchiveView.setOnClickListener(this);
		friendArchiveView.setOnClickListener(this);

		mScrollTextView.setOnClickListener(this);

		healthBookView.setOnClickListener(this);
		healthUploadView.setOnClickListener(this);

		initScrollViewText();

		return view;
	}

	/**
	 * 设置badgeView图标
	 * 
	 * @param badgeView
	 */
	@SuppressWarnings("deprecation")
	private void initUnReadInfoCount(String pushUnReadInfoCount, BadgeView badgeView) {
		if (badgeView != null) {
			// Only the exact string "0" hides the badge; any other value is shown as text at
			// position 5 with a red colour.
			if ("0".equals(pushUnReadInfoCount)) {
				badgeView.setText("");
				badgeView.hide();
			} else {
				badgeView.setText(pushUnReadInfoCount);
				badgeView.setBadgePosition(5);
				badgeView.setBackgroundResource(R.drawable.badgeview_corners_bg);
				badgeView.setGravity(Gravity.CENTER);
				badgeView.setTextSize(14);
				badgeView.setTextColor(Color.parseColor("#F55960"));
				badgeView.show();
			}
		}
	}

	private boolean isAutoDownload() {
		return PDFfileDownloader.getInstance().isAutoDownload();
	}

	private boolean isHasGesture() {

		// Stays false when there is no user or the per-user key was never stored.
		boolean isCheckFinished = false;

		if (mUser != null) {

			String flag = mUser.getFlag();

			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
			isCheckFinished = preferences.getBoolean("gesture_lock_FLAG" + flag, false);

		}

		return isCheckFinished;
	}

	private void registerOnAddReportListener() {
		ObserversManager.getInstance().registerOnAddReportListener(this);
	}

	private void registerOnLoginListener() {
		ObserversManager.getInstance().registerOnLoginListener(this);

	}

	private void registerUIStateBroadcast() {
		IntentFilter intentFilter = new IntentFilter(ACTION_UPDATE_PERSON_FRIEND_STATE);
		getActivity().registerReceiver(mReceiver, intentFilter);
	}

	private void resetGestureLockFlag() {

		// Clears the "is_gesture_tipped" key only for a logged-in user whose gesture lock flag is
		// not set. commit writes synchronously.
		if (mUser == null || isHasGesture())
			return;
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		preferences.edit().putBoolean("is_gesture_tipped" + mUser.getFlag(), false).commit();
	}

	private void stopAutoDownloadPDFfile() {

		PDFfileDownloader.getInstance().stopDownload();
		// After this, automatic downloading resumes only if the downloader's own isAutoDownload
		// setting is on.
		AppConfig.m_AUTO_DOWNLOAD_PDF = false;
		Log.d(TAG , "" + AppConfig.m_AUTO_DOWNLOAD_PDF);

	}

	private void unregisterOnAddReportListener() {
		ObserversManager.getInstance().unRegisterOnAddReportListener(this);
	}

	private void unregisterOnLoginListener() {
		ObserversManager.getInstance().unRegisterOnLoginListener(this);
	}

	private void unregisterUIStateBroadcast() {
		getActivity().unregisterReceiver(mReceiver);
	}

	private void updateAppType() {
		AppTypeHelper.updateAppTypeLimit();
	}

	@Override
	public void onAddReportComplete() {
		LogManager.i(TAG, "onAddReportComplete");
		initScrollViewText();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {

		case R.id.report_opt_content_tv:
			deleteAnnouncementDialog();
			break;
		case R.id.health_friends_archive_rl:

			// Hides the icon on this entry once it is tapped.
			icon_friends.setVisibility(View.GONE);

			intent = new Intent(getActivity(), FriendArchiveActivity.class);
			// SINGLE_TOP reuses the target activity instead of stacking a copy if it is already on
			// top.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);

			break;
		case R.id.health_person_archive_rl:

			icon_person.setVisibility(View.GONE);

			intent = new Intent(getActivity(), ArchiveActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);

			break;

		case R.id.book_layout:
			intent = new Intent();
			intent.setClass(getActivity(), BookRecordActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);

			break;

		case R.id.take_photo:
			intent = new Intent();
			intent.setClass(getActivity(), UploadPhotoActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);

			break;
		default:
			break;

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "onCreate");
		mReceiver = createUIStateBroadcast();
		// mUser is read here and again in onLogin. autoDownloadPDFfileBackgroud and
		// resetGestureLockFlag below both depend on it, so it must be set first.
		mUser = UserService.getLoginUserInfo(getActivity());

		registerUIStateBroadcast();
		registerOnAddReportListener();
		registerOnLoginListener();

		autoDownloadPDFfileBackgroud();
		resetGestureLockFlag();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		Log.i(TAG, "onCreateView ");

		return initUI(inflater);
	}

	@Override
	public void onDestroy() {
		LogManager.i(TAG, " on destroy !");

		// Unregisters the receiver with the same activity it was registered on in onCreate. The
		// downloader's cached data is cleared only after downloads are stopped.
		unregisterUIStateBroadcast();
		stopAutoDownloadPDFfile();

		unregisterOnAddReportListener();
		unregisterOnLoginListener();

		PDFfileDownloader.getInstance().clearCacheData();

		super.onDestroy();

	}

	@Override
	public void onGenerateReport() {
		LogManager.i(TAG, "onGenerateReport");
	}

	@Override
	public void onLogin() {
		LogManager.d(TAG, "onLogin");
		updateAppType();
		// initScrollViewText reads the login user from UserService itself, so it does not depend
		// on mUser being refreshed first.
		initScrollViewText();
		// mUser must be updated before autoDownloadPDFfileBackgroud, which uses its flag to select
		// the new user's PDFs.
		mUser = UserService.getLoginUserInfo(getActivity());
		autoDownloadPDFfileBackgroud();
	}

	@Override
	public void onLogout() {
		LogManager.d(TAG, "onLogout");
		// On logout, downloading stops and the global auto-download flag is cleared.
		stopAutoDownloadPDFfile();
	}

	@Override
	public void onPause() {
		LogManager.i(TAG, " on Pause !");

		super.onPause();
	}

	@Override
	public void onResume() {
		LogManager.i(TAG, " on Resume !");

		super.onResume();
	}
}
