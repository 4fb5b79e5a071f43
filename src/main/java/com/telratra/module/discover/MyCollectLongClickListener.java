/*
 * Long-pressing a collected article opens a confirm dialog for cancelling it. The pressed index
 * goes to collectPosition, which CancelCollectHandler later uses to remove the row, and the item's
 * ID goes to CancelCollectConfirmListener.
 */
package com.telratra.module.discover;

import android.view.View;
import android.widget.AdapterView;

import com.telratra.R;
import com.telratra.common.Utils;
import com.telratra.entity.MyCollect;

class MyCollectLongClickListener implements AdapterView.OnItemLongClickListener {
	final DiscoverHeathMyCollectActivity activity;

	MyCollectLongClickListener(DiscoverHeathMyCollectActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {

		if (activity.newList.size() > 0) {
			// The pressed position less the header row.
			activity.collectPosition = position - 1;
			// For example, pressing the first article at position 1 reads index 0.
			final String collectID = ((MyCollect) activity.newList.get(
					activity.collectPosition)).getId();
			// The dialog is kept in activity.dialog so CancelCollectHandler can dismiss it when
			// the reply arrives.
			activity.dialog = Utils.showCustomDialog1(
					activity,
					true,
					"取消收藏后，将不再保存收藏的文章",
					"取消收藏",
					"取消",
					R.layout.custom_dialog_confirm_bottom1,
					new CancelCollectConfirmListener(this, collectID));
		}
		// Returning true consumes the long press, even when the list is empty.
		return true;
	}

}
