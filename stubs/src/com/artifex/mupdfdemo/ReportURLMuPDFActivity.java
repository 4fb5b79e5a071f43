// Stand-in for the MuPDF viewer screen (com.artifex.mupdfdemo.ReportURLMuPDFActivity), which is not
// served. It renders nothing: it shows what it was handed and gives the path back on close.
package com.artifex.mupdfdemo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opened with ACTION_VIEW and the PDF's file path as data (adapter/ArchiveAdapter). Shows the file
 * name, its size and whether it starts with "%PDF". Closing it (back or finish) returns RESULT_OK
 * with the extra "path" holding the path it was given (heath/ArchiveActivity deletes that file).
 */
public class ReportURLMuPDFActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri uri = getIntent().getData();
		String path = uri == null ? "" : (uri.getPath() != null ? uri.getPath() : uri.toString());
		File file = new File(path);

		TextView textView = new TextView(this);
		int padding = Math.round(16 * getResources().getDisplayMetrics().density);
		textView.setPadding(padding, padding, padding, padding);
		textView.setText("文件: " + file.getName()
				+ "\n大小: " + (file.exists() ? file.length() + " 字节" : "文件不存在")
				+ "\nPDF: " + (startsWithPdfHeader(file) ? "是" : "否"));
		setContentView(textView);

		Intent result = new Intent();
		result.putExtra("path", path);
		setResult(RESULT_OK, result);
	}

	private static boolean startsWithPdfHeader(File file) {
		byte[] header = new byte[4];
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			int read = 0;
			while (read < header.length) {
				int n = in.read(header, read, header.length - read);
				if (n < 0) {
					return false;
				}
				read += n;
			}
			return header[0] == '%' && header[1] == 'P' && header[2] == 'D' && header[3] == 'F';
		} catch (IOException e) {
			return false;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}
}
