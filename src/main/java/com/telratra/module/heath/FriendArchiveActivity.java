/*
 * Adds a friend selector to the archive screen. The title button opens a popup that lists friends
 * from the local database, leaving out the logged-in user's own name. Picking a friend reloads the
 * archive filtered to that name. The popup's close button reloads the user's own records with the
 * filter flag set to true. The title button's text holds the current selection, and start2Activity
 * reads it back. The add-friend listener registered in createInvoke is unregistered in onDestroy.
 */
package com.telratra.module.heath;

import android.app.Activity;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.telratra.R;
import com.telratra.adapter.ListviewAdapterToUploadDocument;
import com.telratra.common.Utils;
import com.telratra.common.tools.LogManager;
import com.telratra.common.tools.ObserversManager;
import com.telratra.dao.db.DatabaseManager;
import com.telratra.entity.Friend;
import com.telratra.module.user.OnAddFriendListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FriendArchiveActivity extends ArchiveActivity implements AdapterView.OnItemClickListener, OnAddFriendListener {
	private static final String TAG = "FriendArchiveActivity";
	private Button mTitleBtn;
	private PopupWindow mPopupWindow;
	private ListView mFriendList;

	/**
	 * Called when the popup is first built and again on each add-friend notification, so both
	 * paths show the same cell layout.
	 */
	private BaseAdapter createFriendAdapter(List list) {
		return new ListviewAdapterToUploadDocument(FriendArchiveActivity.this, R.layout.report_pop_list_cell,
				list);
	}

	/**
	 * mPopupWindow is null until showPopupWindow runs, but both callers are controls inside the
	 * popup, so it exists by the time they fire.
	 */
	private void dimissPop() {
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	/**
	 * Records the name and flag in the inherited filter fields before loading, so the activity's
	 * state matches the data just requested.
	 */
	private void getFriendData(boolean isEdit, String name, boolean isAbnormalFilter) {
		mFilterName = name;
		mFilterFlag = isAbnormalFilter;
		getDataFromLocal(isEdit, mFilterName, mFilterFlag);
	}

	private List getFriends() {
		LogManager.d(TAG, "getFriends");
		ArrayList list = new ArrayList();
		// Rows whose name equals the logged-in user's name are excluded, so the list holds only
		// other people.
		String whereClause = "name!=?";
		String[] whereArgs = new String[] { mUser.getName() };
		// Builds the table name from the entity class name lowercased, e.g. "friend".
		// Locale.ENGLISH keeps the result independent of the device locale, such as the Turkish
		// dotted i.
		String table = Friend.class.getSimpleName().toLowerCase(Locale.ENGLISH);
		Cursor cursor = DatabaseManager.getInstance().queryDatabase(table, null, whereClause, whereArgs, null,
				null, " id DESC", null);
		// Rows come newest id first. A null cursor yields an empty list rather than an exception.
		while ((cursor != null) && (cursor.moveToNext())) {
			String id = cursor.getString(cursor.getColumnIndex("id"));
			String name = cursor.getString(cursor.getColumnIndex("name"));
			Friend friend = new Friend(id, name);
			list.add(friend);
		}
		if (cursor != null) {
			cursor.close();
		}

		return list;
	}

	private void registerOnAddFriendListener() {
		ObserversManager.getInstance().registerOnAddFriendListener(this);
	}

	private void showPopupWindow() {
		// The popup and its friend list are built only once; later calls just show it again. After
		// that, the list changes only through onAddFriendComplete.
		if (mPopupWindow == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			View layout = mLayoutInflater.inflate(R.layout.report_pop_layout, null);
			Button close = (Button) layout.findViewById(R.id.report_pop_close);
			mFriendList = (ListView) layout.findViewById(R.id.report_pop_list);
			close.setOnClickListener(this);
			mFriendList.setAdapter(createFriendAdapter(getFriends()));
			mFriendList.setOnItemClickListener(this);
			// Size is 180dp by 280dp, converted to pixels for the current screen density.
			mPopupWindow = new PopupWindow(layout,// 内容view
					Utils.dip2px(this, 180f),// 宽
					Utils.dip2px(this, 280f));// 高
			layout.setFocusableInTouchMode(true);
			// 设置点击外部区域，popupWindow消失
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
			mPopupWindow.update();
			mPopupWindow.setTouchable(true);
			mPopupWindow.setFocusable(true);
			// A background drawable is needed alongside setOutsideTouchable for outside taps to
			// dismiss the popup on older Android releases.
			mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		}

		int statusBarHeight;

		// Looks up the platform's status bar height by resource name. The popup is placed below it
		// plus 49dp. At density 2 with a 50px bar, the y offset is 50 + 98 = 148px.
		int resourceId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
		statusBarHeight = Resources.getSystem().getDimensionPixelSize(resourceId);
		LogManager.i("获取状态栏的高度", "" + statusBarHeight);

		if (Utils.isEmpty(statusBarHeight + "")) {
			statusBarHeight = 50;
		}
		mPopupWindow.showAtLocation(mTitleBtn, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, statusBarHeight
				+ Utils.dip2px(this, 49f));
	}

	private void unregisterOnAddFriendListener() {
		ObserversManager.getInstance().unRegisterOnAddFriendListener(this);
	}

	@Override
	protected void createInvoke() {
		super.createInvoke();
		LogManager.d(TAG, "createResumeInvoke");
		findViewById(R.id.report_tv_title).setVisibility(View.GONE);
		mTitleBtn = (Button) findViewById(R.id.title_btn);
		mTitleBtn.setVisibility(View.VISIBLE);
		mTitleBtn.setOnClickListener(this);
		mFilterFlag = true;
		mTitleBtn.setText(R.string.health_my_records);
		registerOnAddFriendListener();
	}

	@Override
	public void onAddFriendComplete(Friend friend) {
		// Before the popup is first shown there is no list to refresh, and the first show loads
		// fresh data anyway.
		if (mFriendList != null) {
			List list = getFriends();
			mFriendList.setAdapter(createFriendAdapter(list));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.report_pop_close:
			dimissPop();
			getFriendData(false, mUser.getName(), true);
			mTitleBtn.setText(R.string.health_my_records);
			break;
		case R.id.title_btn:
			showPopupWindow();
			break;
		default:
			break;
		}
		// The base class also receives every click after the local switch has handled it.
		super.onClick(v);
	}

	@Override
	protected void onDestroy() {
		unregisterOnAddFriendListener();
		super.onDestroy();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dimissPop();
		// The friend comes from the adapter at the tapped position. Its name becomes both the
		// filter and the title text.
		Friend friend = (Friend) parent.getAdapter().getItem(position);
		String name = friend.getName();
		LogManager.d(TAG, "onItemClick" + position + " name : " + name);
		getFriendData(false, name, false);
		mTitleBtn.setText(name);
	}

	@Override
	protected void start2Activity(Class clazz, String ext) {
		String name = mTitleBtn.getText().toString();
		// If the title still reads the "my records" string, the user's own records are showing and
		// null is passed; otherwise the selected friend's name is passed.
		super.start2Activity(clazz, name.equals(getString(R.string.health_my_records)) ? null : name);
	}
}
