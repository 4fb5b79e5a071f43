/*
 * Builds a yes/no dialog on ProgressDialog whose layout, title text and button labels are stored
 * by the constructors and setters and then applied in onCreate. A click on either button dismisses
 * the dialog first. Only the yes button then passes the view to OnConfirmClick, if one is set. Any
 * layout used must contain the no_tv, yes_tv and title_tv ids, because onCreate looks up those
 * views and sets their text.
 */
package com.telratra.common.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.telratra.R;
import com.telratra.common.Utils;

public class CustomDialog extends ProgressDialog implements OnClickListener {
	private TextView title_tv;
	private Button no_tv, yes_tv;
	private OnConfirmClick mConfirmClick;
	public static String location = "top";
	private int layoutResID = R.layout.dialog_layout;

	public interface OnConfirmClick {
		public void onClick(View view);

	}

	/**
	 * Skips values that Utils.isEmpty rejects, so the current label stays. The constructors have
	 * no such check and store whatever they are given.
	 */
	public void setYesText(String yesText) {
		if (!Utils.isEmpty(yesText)) {
			this.yesText = yesText;
		}
	}

	public void setNoText(String noText) {
		if (!Utils.isEmpty(noText)) {
			this.noText = noText;
		}
	}

	private String yesText = "确定";
	private String noText = "取消";
	private String tips = "";

	/**
	 * Takes effect only if called before the dialog is first created, because onCreate reads the
	 * layout through getView.
	 */
	public void setView(int id) {
		layoutResID = id;
	}

	public CustomDialog(Context context) {
		super(context);
	}

	public CustomDialog(Context context, int theme, String title) {
		super(context, theme);
		this.tips = title;
	}

	public CustomDialog(Context context, int theme, String title,
			String yesText, String noText) {
		super(context, theme);
		this.tips = title;
		this.yesText = yesText;
		this.noText = noText;
	}

	public CustomDialog(Context context, int theme, String title,
			String yesText, String noText, int layoutid, OnConfirmClick click) {
		super(context, theme);
		this.tips = title;
		this.yesText = yesText;
		this.noText = noText;
		this.layoutResID = layoutid;
		this.mConfirmClick = click;
	}

	public CustomDialog(Context context, int theme, String title,
			String yesText, String noText, OnConfirmClick click) {
		super(context, theme);
		this.tips = title;
		this.yesText = yesText;
		this.noText = noText;
		this.mConfirmClick = click;
	}

	public int getView() {
		return layoutResID;
	}

	@Override
	public void onClick(View v) {
		dismiss();

		if (v != no_tv && v == yes_tv) {
			if (null != mConfirmClick) {
				mConfirmClick.onClick(v);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// requestWindowFeature must come before setContentView, so it runs ahead of super.onCreate
		// and the content setup.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(getView());
		no_tv = (Button) this.findViewById(R.id.no_tv);
		yes_tv = (Button) this.findViewById(R.id.yes_tv);
		title_tv = (TextView) this.findViewById(R.id.title_tv);

		yes_tv.setText(yesText);
		no_tv.setText(noText);
		title_tv.setText(tips);

		no_tv.setOnClickListener(this);
		yes_tv.setOnClickListener(this);

	}

}
