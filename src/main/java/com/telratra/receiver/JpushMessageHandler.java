/*
 * Handles the replies to requests that JpushReceiver sends, dispatching on message.arg2. For
 * 12003, it walks the document list, raises the user's and the friends' new-item counters, stores
 * them in preferences and broadcasts a UI update. For 11005, it stores each pushed message,
 * reinitialises DatabaseManager and notifies unread-count observers. It reads user and nameList
 * from the receiver, so those must be set before a reply arrives.
 */
package com.telratra.receiver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.telratra.app.MyApplication;
import com.telratra.common.tools.ErrorCodeManager;
import com.telratra.common.tools.LogManager;
import com.telratra.common.tools.ObserversManager;
import com.telratra.dao.db.DatabaseManager;
import com.telratra.dao.db.MessageDao;
import com.telratra.entity.InfoModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class JpushMessageHandler
        extends Handler {

    JpushMessageHandler(JpushReceiver receiver) {
        this.receiver = receiver;
    }

    final JpushReceiver receiver;

    @SuppressLint("CommitPrefEdits")
    public void handleMessage(Message message) {
        super.handleMessage(message);
        JSONObject result = (JSONObject) message.obj;
        try {
            // A null result or any ReqResult other than "0" goes to ErrorCodeManager; a reply
            // without ReqResult makes getString throw JSONException, caught below.
            if (result == null || !result.getString("ReqResult").equals("0")) {
                ErrorCodeManager.getInstance().handlError(MyApplication.getM_Context(), result);
            } else {
                // Only 12003 and 11005 have cases; any other code does nothing.
                switch (message.arg2) {
                    //12003,有新的资料信息
                    case 12003:
                        JSONArray jsonarray = result.optJSONArray("ListDocument");
                        LogManager.i("JpushReceiver", "jsonArray=" + jsonarray);
                        for (int i = 0; i < jsonarray.length(); i++) {
                            //此处判断是不是自己本人
                            String name = jsonarray.optJSONObject
                                    (i).optString("Name");

                            // The preferences file name includes the user's flag, so each account
                            // keeps its own counts.
                            SharedPreferences sp = MyApplication.getM_Context()
                                    .getSharedPreferences("yiban_newArchive_counts" + receiver.user.getFlag(), Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();
                            // A name containing the user's own name counts toward countPerson and
                            // broadcasts true; an exact match in nameList counts toward
                            // countFriends and broadcasts false. One entry can trigger both.
                            if (name.contains(receiver.user.getName())) {
                                receiver.sendUpdateUIBroadcast(MyApplication.getM_Context(), true);
                                // The counters are static on JpushReceiver, so they keep growing
                                // across receiver instances until reset through its setters; the
                                // preference stores the new total as a string.
                                JpushReceiver.countPerson++;
                                editor.putString("countPerson", JpushReceiver.countPerson + "");

                            }
                            LogManager.i("JpushReceiver", "nameList=" + receiver.nameList);
                            LogManager.i("JpushReceiver", "Name=" + name);
                            LogManager.i("JpushReceiver", "nameList.contains(Name)=" + receiver.nameList.contains(name));
                            if (receiver.nameList.contains(name)) {
                                receiver.sendUpdateUIBroadcast(MyApplication.getM_Context(), false);
                                JpushReceiver.countFriends++;
                                editor.putString("countFriends", JpushReceiver.countFriends + "");
                            }
                            // commit writes synchronously once per entry, even when neither
                            // counter changed.
                            editor.commit();
                        }
                        break;
                    //消息推送
                    case 11005:

                        JSONArray jsonArray = result.optJSONArray("ListMessage");
                        // An empty or missing ListMessage skips the inserts, but DatabaseManager
                        // is still reinitialised and observers are still notified.
                        if (jsonArray != null && jsonArray.length() != 0) {
                            String mid, msgType, isClick, content, pushTime;
                            MessageDao messageDao = new MessageDao();
                            for (int i = 0, len = jsonArray.length(); i < len; i++) {
                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                mid = jsonObject.optString("MID");
                                msgType = jsonObject.optString("MSGTYPE");
                                isClick = jsonObject.optString("ISCLICK");
                                content = jsonObject.optString("CONTENT");
                                pushTime = jsonObject.optString("PUSHTIME");
                                InfoModel oneInfo = new InfoModel(mid, content, isClick, msgType, pushTime);
                                LogManager.i("JpushReceiver", "oneInfo=" + oneInfo);
                                // Each message is stored under the logged-in user's flag.
                                messageDao.insert(oneInfo, receiver.user.getFlag());
                            }
                        }
                        //重新查询设置数据库
                        DatabaseManager.init();
                        //设置消息通知
                        ObserversManager.getInstance().notifyOnMessageUnReadListenerChanged();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
