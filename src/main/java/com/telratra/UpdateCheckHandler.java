/*
 * Receives server replies as a JSONObject in msg.obj, with the request code in msg.arg2, and acts
 * only when ReqResult is "0". Code 17001 opens the forced or optional update dialog, 11001
 * replaces the local friend table, and 11008 sets the static unread-message count and the
 * activity's badge. A JSONException from any required field is printed and ends handling.
 */
package com.telratra;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.telratra.common.Utils;
import com.telratra.common.tools.LogManager;
import com.telratra.common.view.AlertDialog;
import com.telratra.dao.db.FriendDao;
import com.telratra.entity.Friend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理好友列表、消息数量及版本检测的返回结果
 */
class UpdateCheckHandler extends Handler {
	final MainActivity activity;

	UpdateCheckHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		JSONObject jsonObject =(JSONObject)msg.obj;

		try {
			// A missing ReqResult throws and lands in the catch. A null object or a non-zero
			// result only logs, whatever the request code.
			if (jsonObject != null && jsonObject.getString("ReqResult").equals("0")) {
				switch (msg.arg2) {
				case 17001:
					String tip = jsonObject.getString("Explanation");
					String isforce = jsonObject.optString("IsForced");	//软件强制升级
					final String softurl = jsonObject.getString("SoftURL");
					if(Utils.isEmpty(tip))
						tip = "修复部分未知的bug";
					
					// IsForced "1" uses the alert whose confirm shows a progress dialog and probes
					// the size first. Anything else, including an absent value, gets the
					// dismissable dialog that binds the service directly.
					if("1".equals(isforce)){
						MainActivity.sAlert = new AlertDialog(activity, R.style.dialog, "软件强制升级，只有更新到最新版本才能使用该软件",
								"确定", "取消", new UpdateConfirmListener(this, softurl));
						MainActivity.sAlert.show();
					}else{
						activity.updateCd = Utils.showCustomDialog(activity, true, tip, "果断更新", "残忍拒绝", R.layout.confirmdialog, new SoftUpdateClickListener(this,softurl));

					}
					break;
				case 11001:
					FriendDao friendDao = new FriendDao();
					// All stored friends are deleted first, so a reply without ListRelatives
					// leaves the table empty.
					friendDao.delete();
					JSONArray jsonArrayFriend = jsonObject.optJSONArray("ListRelatives");
					LogManager.i("MainActivity", "jsonArrayFriend="+jsonArrayFriend);
					int length=jsonArrayFriend == null ? 0 : jsonArrayFriend.length();
					for(int m=0;m<length;m++){
						JSONObject jObj= jsonArrayFriend.optJSONObject(m);
						String relativesID = jObj.optString("RelativesID");
						String relativesName = jObj.optString("RelativesName");
						String nickName = jObj.optString("Nickname");
						String mobile=jObj.optString("Mobile");
						String cid=jObj.optString("CID");
						friendDao.insert(new Friend(relativesID, relativesName, nickName, mobile, cid));
					}
					break;
				case 11008:
					JSONArray obj = jsonObject.optJSONArray("ListMessageCount");
					JSONObject object;
					int objLength = obj == null ? 0 : obj.length();
					// Only MsgType "0" changes MY_INFO_COUNT. For example,
					// [{"MsgType":"0","MsgCount":"3"}] sets it to 3 and shows the badge, while a
					// reply with no type-0 entry keeps the previous count.
					for (int i = 0; i < objLength; i++) {
						// getJSONObject throws on a non-object entry, which aborts the loop before
						// the badge is updated.
						object = obj.getJSONObject(i);
						String msgType = object.optString("MsgType");
						String msgCount = object.optString("MsgCount");

						if ("0".equals(msgType)) {
							MainActivity.MY_INFO_COUNT = Integer.parseInt(msgCount);
							LogManager.i("我的消息的条目" + MainActivity.MY_INFO_COUNT);
						}
					}
					if (MainActivity.MY_INFO_COUNT > 0) {
						MainActivity.isHasNewInfo = true;
					} else {
						MainActivity.isHasNewInfo = false;
					}
					LogManager.i("MainActivity", "MainActivity.MY_INFO_COUNT=" + MainActivity.MY_INFO_COUNT);
					LogManager.i("MainActivity", "MainActivity.isHasNewInfo=" + MainActivity.isHasNewInfo);
					if (MainActivity.isHasNewInfo) {
						activity.mUser_iv.setVisibility(View.VISIBLE);
					}else{
						activity.mUser_iv.setVisibility(View.GONE);
					}
					break;
				default:
					break;
				}
			} else {
				LogManager.i("MainActivity", "-----检测版本失败");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
