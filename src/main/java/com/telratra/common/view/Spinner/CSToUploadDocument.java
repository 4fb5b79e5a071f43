/*
 * Replaces the platform dropdown with a dialog that lists the items passed to setList, shown
 * through ListviewAdapterToUploadDocument. performClick builds the list and the dialog and keeps
 * the dialog in the static field. onItemClick selects the tapped row, stores that element's string
 * form as text, and closes the dialog. setList must be called before the first click, and each
 * element must be a Friend, or the cast in onItemClick throws.
 */
package com.telratra.common.view.Spinner;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Spinner;

import com.telratra.R;
import com.telratra.adapter.ListviewAdapterToUploadDocument;
import com.telratra.common.Utils;
import com.telratra.entity.Friend;

import java.util.ArrayList;

public class CSToUploadDocument extends Spinner implements OnItemClickListener {
	private ArrayList list;
	public String text;
	/**
	 * Static, so every instance shares one dialog reference, and opening a dialog from one spinner
	 * replaces the one held for another.
	 */
	public static Dialog dialog = null;

	public CSToUploadDocument(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ArrayList getList() {
		return list;
	}

	public String getText() {
		return text;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		setSelection(position);
		setText(((Friend) list.get(position)).toString());
		// Clearing the field after dismiss means a second tap on a row does not try to dismiss the
		// dialog again.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	public boolean performClick() {
		final Context con = getContext();

		LayoutInflater inflater = LayoutInflater.from(getContext());
		View layout = inflater.inflate(R.layout.simple_list, null);
		ListView listView = (ListView) layout.findViewById(R.id.ListView);
		ListviewAdapterToUploadDocument adapter = new ListviewAdapterToUploadDocument(
				con, getList());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		dialog = new Dialog(con,R.style.Theme_CustomDialog);
		int screenWidth = Utils.getDeviceWidthInPixels(con);
		// The dialog is three quarters of the device width, so 1080 px gives 810 px, and its
		// height wraps the content.
		int realWidth = Math.round(screenWidth * 0.75f);

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(realWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		// The content goes in after show(), with the computed width parameters.
		dialog.addContentView(layout, params);
		return true;
	}

	public void setList(ArrayList list) {
		this.list = list;
	}

	public void setText(String text) {
		this.text = text;
	}

}
