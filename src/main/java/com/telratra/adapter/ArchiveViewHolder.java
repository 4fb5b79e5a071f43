/*
 * Keeps the looked-up views of one archive row, so binding a reused row needs no new lookups. Its
 * fields are public and filled by the adapter.
 */
package com.telratra.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.telratra.common.view.RoundProgressBar;

/**
 * Per-row holder of list_item_archive's views, kept in the row's tag by ArchiveAdapter.getView.
 */
final class ArchiveViewHolder {
	public TextView dateText;
	public TextView hospitalText;
	public TextView departmentText;
	public TextView nameText;
	public ImageView pdfThumbnailView;
	public ImageView thumbnailView;
	public RoundProgressBar pdfProgressBar;
	public RoundProgressBar thumbnailProgressBar;
	public ImageButton menuButton;
}
