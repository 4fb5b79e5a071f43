/*
 * Parses a page of articles returned for a category list into maps and appends them to the
 * fragment's newList. The shown list is not touched here, because the refresh and load-more
 * callbacks move newList into list in their update(). A non-zero ReqResult goes to
 * ErrorCodeManager.
 */
package com.telratra.module.discover;

import android.os.Handler;
import android.os.Message;

import com.telratra.common.tools.ErrorCodeManager;
import com.telratra.entity.DiscoverHeath;
import com.telratra.entity.MyHashMapImpParcelable;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 列表数据异步返回handler
class DiscoverHeathItemHandler extends Handler {
	final DiscoverHeathItemFragment fragment;

	DiscoverHeathItemHandler(DiscoverHeathItemFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		JSONObject obj = (JSONObject) msg.obj;
		try {
			if (obj != null && obj.getString("ReqResult").equals("0")) {
				// ListInformation holds one entry per category block, and every block's
				// ListInformationContent is flattened into the same newList.
				JSONArray more_array = obj.optJSONArray("ListInformation");
				int more_array_size = more_array.length();
				if (more_array_size != 0) {
					for (int i = 0; i < more_array_size; i++) {
						JSONObject itemObj = more_array.optJSONObject(i);
						JSONArray heath_array_update = itemObj
								.optJSONArray("ListInformationContent");
						List<DiscoverHeath> newarr = DiscoverHeath
								.getDiscoverHeath(heath_array_update);
						for (int j = 0; j < newarr.size(); j++) {

							MyHashMapImpParcelable map = new MyHashMapImpParcelable();
							// The article ID is stored twice, under contentID (read by the item
							// click listener) and under ID.
							map.put("contentID", newarr.get(j).ID);
							map.put("ID", newarr.get(j).ID);
							map.put("tv_title", newarr.get(j).TITLE);
							map.put("iv_imageurl", newarr.get(j).IMAGEURL);
							map.put("webview_url", newarr.get(j).URL);
							map.put("tv_createtime", newarr.get(j).CREATETIME);
							// ISCOLLECTION is kept so the click listener can pass it on to the web
							// view.
							map.put("iscollection", newarr.get(j).ISCOLLECTION);
							map.put("ABSTRACT", newarr.get(j).ABSTRACT);
							// Rows are appended, not replaced, so they pile up until a callback
							// clears newList.
							fragment.newList.add(map);
						}
					}
				}
			} else {
				ErrorCodeManager.getInstance().handlError(fragment.getActivity(), obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
