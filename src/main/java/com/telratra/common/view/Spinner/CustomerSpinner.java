/*
 * Spinner whose click opens a custom dialog holding a list, an optional title and up to two
 * optional buttons, instead of the platform dropdown. The list, labels, title and listeners are
 * stored through the setters or setAll, and performClick reads them when it builds the dialog.
 * Tapping a row selects it and passes its position to the item listener. Tapping a button passes 0
 * for btn_ok or 1 for btn_cono to the button listener. Closing by button, by row or by cancel
 * clears the static dialog field.
 */
package com.telratra.common.view.Spinner;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.telratra.R;
import com.telratra.common.tools.DeviceManager;

import java.util.ArrayList;

public class CustomerSpinner extends Spinner implements OnClickListener,
		OnItemClickListener {
	private ArrayList mList;
	/**
	 * Labels and title must not be null, because performClick calls equals on them, and an empty
	 * string leaves that view hidden.
	 */
	private String mLeft = "";
	private String mRight = "";
	private String mTitle = "";
	/**
	 * Shared by all instances, and set to null whenever the dialog closes, so the handlers can
	 * tell whether one is open.
	 */
	public static Dialog dialog = null;
	private CustomerSpinner.okOnclickListener mClickListener = null;
	private CustomerSpinner.ItemsOnclickListener mItemsListener = null;

	public CustomerSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public String getLeftTitle() {
		return mLeft;
	}

	public ArrayList getList() {
		return mList;
	}

	public String getRightTitle() {
		return mRight;
	}

	/**
	 * 按钮点击：关闭弹出框，左按钮回调0，右按钮回调1
	 */
	@Override
	public void onClick(View view) {
		// The dialog closes before the listener runs, so the callback sees it already gone.
		if (dialog != null) {
			dialog.dismiss();
		}
		if (mClickListener != null) {
			switch (view.getId()) {
			case R.id.btn_ok:
				mClickListener.okOnclick(0);
				break;
			case R.id.btn_cono:
				mClickListener.okOnclick(1);
				break;
			default:
				break;
			}
		}
		// Cleared even when no listener is set or the view id matches neither button.
		dialog = null;
	}
/**
 * 获得标题
 */
	public String getTitle() {
		return mTitle;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		setSelection(position);
		// The item listener fires only while a dialog is open, so a repeated tap after dismissal
		// is ignored.
		if (dialog != null) {
			dialog.dismiss();
			if (mItemsListener != null) {
				mItemsListener.ItemOnclick(position);
			}
			dialog = null;
		}

	}

	@Override
	public boolean performClick() {
		final Context con = getContext();
		// 实例化控件
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View layout = inflater.inflate(R.layout.simple_list, null);
		ListView listView = (ListView) layout.findViewById(R.id.ListView);

		Button btn_ok = (Button) layout.findViewById(R.id.btn_ok);
		Button btn_cono = (Button) layout.findViewById(R.id.btn_cono);
		TextView mSysnote = (TextView) layout.findViewById(R.id.title);
		// Each button and the title is shown only when its text is non-empty; otherwise it keeps
		// the visibility set in simple_list.
		if (!mLeft.equals("")) {
			btn_ok.setText(mLeft);
			btn_ok.setVisibility(View.VISIBLE);
		}
		if (!mRight.equals("")) {
			btn_cono.setText(mRight);
			btn_cono.setVisibility(View.VISIBLE);
		}

		if (!mTitle.equals("")) {
			mSysnote.setText(mTitle);
			mSysnote.setVisibility(View.VISIBLE);
		}

		ListviewAdapter adapter = new ListviewAdapter(con, getList());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		dialog = new Dialog(con, R.style.Theme_CustomDialog);
		int screenWidth = DeviceManager.getDeviceWidthInPixels(con);
		int screenHeight = DeviceManager.getDeviceHeightInPixels(con);
		int realWidth = Math.round(screenWidth * 0.75f);
		// The dialog takes 75% of the width and 60% of the height, so a 1080×1920 screen gives
		// 810×1152 px.
		int realHeight = Math.round(screenHeight * 0.6f);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(realWidth,
				realHeight);

		btn_ok.setOnClickListener(this);
		btn_cono.setOnClickListener(this);

		dialog.setCanceledOnTouchOutside(true);
		// Touching outside or pressing back cancels the dialog and clears the field here;
		// dismiss() does not cancel, so the click handlers clear it themselves.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface d) {
				dialog = null;
			}
		});
		dialog.show();
		dialog.addContentView(layout, params);

		return true;
	}

	// 最重要的函数：设置弹出框的内容，这里主要设置Spinner的内容
	public void setAll(String left, String rigth,
			CustomerSpinner.okOnclickListener onSelectListener, ArrayList list) {
		// The title and the item listener are not changed here and keep their earlier values.
		mList = list;
		mLeft = left;
		mRight = rigth;
		mClickListener = onSelectListener;

	}

	/**
	 * 按钮点击事件
	 * @param listener
	 */
	public void setClickListener(CustomerSpinner.okOnclickListener listener) {
		mClickListener = listener;
	}

	public void setItemClickListener(CustomerSpinner.ItemsOnclickListener listener) {
		mItemsListener = listener;
	}
	
	public void setLeftTitle(String left) {
		mLeft = left;
	}

	public void setList(ArrayList list) {
		mList = list;
	}

	public void setRightTitle(String right) {
		mRight = right;
	}
	public void setTitle(String title) {
		mTitle = title;
	}

	/**
	 * Called with the position of the tapped row.
	 */
	public interface ItemsOnclickListener {
		public abstract void ItemOnclick(int index);// 选择的索引

	}

	/**
	 * Called with 0 for the left button or 1 for the right button.
	 */
	public interface okOnclickListener {
		public abstract void okOnclick(int index);// 选择的索引

	}
}
