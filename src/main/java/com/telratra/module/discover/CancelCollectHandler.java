/*
 * Handles the reply to a cancel-collection request. It first closes the confirm dialog. On
 * ReqResult "0" it notifies collection observers, removes the row at collectPosition from newList
 * and shows a toast; any other reply is passed to ErrorCodeManager.
 */
package com.telratra.module.discover;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.telratra.common.tools.ErrorCodeManager;
import com.telratra.common.tools.ObserversManager;
import com.telratra.entity.MyCollect;

import org.json.JSONException;
import org.json.JSONObject;

class CancelCollectHandler extends Handler {
	final DiscoverHeathMyCollectActivity activity;

	CancelCollectHandler(DiscoverHeathMyCollectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		JSONObject obj = (JSONObject) msg.obj;
		// The dialog was stored by MyCollectLongClickListener and is closed whatever the reply
		// says.
		if (activity.dialog != null) {
			activity.dialog.dismiss();
		}
		try {
			if (obj != null && obj.getString("ReqResult").equals("0")) {
				// Observers are told before the row is removed, because the ID is read from the
				// item still at collectPosition.
				ObserversManager.getInstance().notifyOnCollectionListener(false, ((MyCollect) activity.newList.get(activity.collectPosition)).getId());
				if (activity.newList.size() > 0) {
					activity.newList.remove(activity.collectPosition);
				}
				// Reset to -1 so the old index does not linger after the row is gone.
				activity.collectPosition = -1;
				Toast.makeText(activity.getApplicationContext(), "取消收藏成功!",
						Toast.LENGTH_LONG).show();
			} else {
				ErrorCodeManager.getInstance().handlError(activity, obj);
			}
			// The adapter is refreshed on both the success and error paths; a JSONException skips
			// the refresh.
			activity.myAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			 
		}
	}

}
