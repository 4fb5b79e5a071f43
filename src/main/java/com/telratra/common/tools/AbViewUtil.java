/*
 * Stretches a ListView or GridView to the full height of its content by measuring adapter items
 * with unbounded specs, adding divider or spacing gaps, and writing the total into the view's
 * layout params.
 */
package com.telratra.common.tools;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 视图帮助类
 *
 */
public class AbViewUtil {

	public static void setAbsListViewHeight(AbsListView absListView,int columns,int space) {
		// 获取描述规格
		int wSpec, hSpec;
		// Size 0 with UNSPECIFIED lets each item report its natural size in both directions.
		wSpec = hSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		ListAdapter adapter = absListView.getAdapter();
		if (adapter == null) {
			return;
		}
		int count = adapter.getCount();
		int totalHeight = 0;
		ViewGroup.LayoutParams layoutParmas = absListView.getLayoutParams();

		if (absListView instanceof ListView) {
			for (int i = 0; i < count; i++) {
				View view = adapter.getView(i, null, absListView);
				view.measure(wSpec, hSpec);
				totalHeight += view.getMeasuredHeight();
			}
			if (count > 0) {
				// Dividers sit only between rows, so there are count - 1 of them.
				totalHeight = totalHeight + ((ListView) absListView).getDividerHeight() * (count - 1);
			}
			layoutParmas.height = totalHeight;

		} else if (absListView instanceof GridView) {
			// Ceiling division: 7 items in 3 columns give 2 + 1 = 3 rows.
			int row = count / columns;
			int l = count % columns >0?1:0;
			row +=l;
			if (count > 0) {
				View view = adapter.getView(0, null, absListView);
				view.measure(wSpec, hSpec);
				// Every row is assumed to be as tall as the first item.
				totalHeight = view.getMeasuredHeight() * row;
			}
			// Gaps go above, between and below the rows: 3 rows with space 10 add 40.
			totalHeight += (row + 1) * space;
			layoutParmas.height = totalHeight;
		}

		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) layoutParmas;
		mlp.setMargins(0, 0, 0, 0);
		absListView.setLayoutParams(layoutParmas);
	}

}
