/*
 * Handles the buttons of a dialog that ArchiveAdapter opens for one row, keeping the dialog, the
 * only-Wi-Fi checkbox, the row's PDF view and its Document. On confirm it passes the checkbox
 * state and the row back to the adapter.
 */
package com.telratra.adapter;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import com.telratra.R;
import com.telratra.entity.Document;

/**
 * Buttons of the "download over mobile data" dialog of ArchiveAdapter.
 */
class AlertDialogClickListener implements View.OnClickListener {
	final ArchiveAdapter adapter;
	private final Dialog dialog;
	private final CheckBox onlyWifiCheckBox;
	private final View pdfView;
	private final Document document;

	AlertDialogClickListener(ArchiveAdapter adapter, Dialog dialog, CheckBox onlyWifiCheckBox, View pdfView, Document document) {
		this.adapter = adapter;
		this.dialog = dialog;
		this.onlyWifiCheckBox = onlyWifiCheckBox;
		this.pdfView = pdfView;
		this.document = document;
	}

	/**
	 * Any button closes the dialog. Confirm stores the checkbox as the "auto_download_pdf"
	 * (download only over Wi-Fi) preference, then downloads or opens the clicked row's PDF.
	 */
	@Override
	public void onClick(View v) {
		// The dialog closes for every button; buttons other than confirm do nothing else.
		dialog.dismiss();
		if (v.getId() == R.id.alert_confirm_btn) {
			adapter.saveWifiChoise(onlyWifiCheckBox.isChecked());
			adapter.handlePdfEvent(pdfView, document);
		}
	}
}
