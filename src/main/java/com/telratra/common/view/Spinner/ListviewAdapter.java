/*
 * Takes all its behaviour from ListviewAdapterToUploadDocument, passing the context and item list
 * straight to it and adding nothing.
 */
package com.telratra.common.view.Spinner;

import android.content.Context;

import com.telratra.adapter.ListviewAdapterToUploadDocument;

import java.util.List;

/**
 * Rows of the spinner's dialog: each item's text.
 */
public class ListviewAdapter extends ListviewAdapterToUploadDocument {

	public ListviewAdapter(Context context, List list) {
		super(context, list);
	}
}
