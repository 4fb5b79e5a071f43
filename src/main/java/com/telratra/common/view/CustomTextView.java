/*
 * A TextView that opens a selection dialog when clicked, listing the Friend objects held in mDatas
 * and writing the chosen name back into itself. The dialog is built on the first performClick and
 * reused afterwards. setList clears and refills that same list and notifies the adapter once it
 * exists. Picking an item dismisses the dialog and reports the name to OnTextChanged; the dialog's
 * add button starts FriendAddActivity.
 */
package com.telratra.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telratra.R;
import com.telratra.adapter.ListviewAdapterToUploadDocument;
import com.telratra.common.tools.DeviceManager;
import com.telratra.entity.Friend;
import com.telratra.module.user.FriendAddActivity;

import java.util.ArrayList;
import java.util.List;

public class CustomTextView extends TextView implements OnClickListener,
		OnItemClickListener {
	public Dialog dialog = null;

	private List mDatas = new ArrayList();
	private ListView listview = null;
	private OnTextChanged textChanged;

	public interface OnTextChanged {
		public void onTextChanged(String title);

	}

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	/**
	 * Sizes the content to 75% of the device width and 60% of its height, so a 1080x1920 screen
	 * gives 810x1152 pixels. The local dialog shadows the field, so performClick stores the result
	 * itself.
	 */
	public Dialog buildDialog(Context context) {
		View layout = LayoutInflater.from(getContext()).inflate(
				R.layout.carsourceinfo_popupselectplace_layout, null);

		listview = (ListView) layout.findViewById(R.id.placelistview);
		TextView tiltle = (TextView) layout.findViewById(R.id.text);
		TextView add = (TextView) layout.findViewById(R.id.btn);
		tiltle.setText(R.string.search_ui_title);
		add.setText(R.string.search_ui_to_add_friend);
		add.setOnClickListener(this);
		ListviewAdapterToUploadDocument adapter = new ListviewAdapterToUploadDocument(
				context, R.layout.listviewchild_popupwindow_layout, getList());
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);

		Dialog dialog = new Dialog(context, R.style.IdentityImgDialog);
		int widthPixels = DeviceManager.getDeviceWidthInPixels(context);
		int heightPixel = DeviceManager.getDeviceHeightInPixels(context);
		widthPixels = Math.round(widthPixels * 0.75f);
		heightPixel = Math.round(heightPixel * 0.6f);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(widthPixels,
				heightPixel);

		dialog.setCanceledOnTouchOutside(true);
		dialog.addContentView(layout, params);
		return dialog;
	}

	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

	}

	public List getList() {
		return mDatas;

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn) {
			Intent intent = new Intent();
			intent.setClass(getContext(), FriendAddActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			getContext().startActivity(intent);
		}

	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		parent.setSelection(position);
		// Assumes every element of mDatas is a Friend; any other type throws ClassCastException.
		String title = ((Friend) mDatas.get(position)).getName();
		this.setText(title);

		if (dialog != null) {
			dialog.dismiss();
		}
		if (textChanged != null) {
			textChanged.onTextChanged(title);
		}
	}

	@Override
	public boolean performClick() {
		// The first click builds and shows the dialog; later clicks show the same instance again.
		// Returning true reports the click as handled without calling the superclass.
		if (dialog == null) {

			dialog = buildDialog(getContext());
			dialog.show();

		} else {
			dialog.show();
		}

		return true;
	}

	public void setList(List list) {

		mDatas.clear();
		mDatas.addAll(list);
		// Before the first click no list view exists, so only the data changes here, and the
		// adapter created later is built from the refilled list.
		if (listview != null) {
			if (listview.getAdapter() != null) {
				((BaseAdapter) listview.getAdapter()).notifyDataSetChanged();
			}
		}
	}

	public void setOnTextChanged(OnTextChanged textChanged) {
		this.textChanged = textChanged;
	}

}
