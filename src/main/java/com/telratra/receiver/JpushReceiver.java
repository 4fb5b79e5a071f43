/*
 * Receives JPush broadcasts and acts on two of them. When a notification arrives, it loads the
 * logged-in user and that user's friend names, then requests new documents and messages.
 * JpushMessageHandler handles those replies. When a notification is opened, it sends the user to a
 * screen chosen from the alert text. Other actions are only logged, and the static counters hold
 * totals that the handler increments.
 */
package com.telratra.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.telratra.MainActivity;
import com.telratra.app.MyApplication;
import com.telratra.common.Utils;
import com.telratra.common.tools.LogManager;
import com.telratra.common.tools.RequestManager;
import com.telratra.dao.db.FriendDao;
import com.telratra.entity.Friend;
import com.telratra.entity.User;
import com.telratra.module.discover.DiscoverHeathActivity;
import com.telratra.module.user.MyInfoMessageActivity;
import com.telratra.module.user.MyInfomationAdapter;
import com.telratra.service.UserService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JpushReceiver extends BroadcastReceiver {
    private static final String TAG = "JpushReceiver";
    /**
     * Set on each received notification and read by JpushMessageHandler when replies arrive.
     */
    User user;
    /**
     * Friend names from FriendDao, rebuilt per notification; the handler matches document names
     * against it.
     */
    List nameList;
    /**
     * One handler per receiver instance; every request sent from here reports back to it.
     */
    private Handler handler = new JpushMessageHandler(this);

    // 收到通知后请求新的档案和消息
    private void receiveNotification(Context context, Bundle bundle) {
        String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        String content = bundle.getString(JPushInterface.EXTRA_ALERT);
        String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
        user = UserService.getLoginUserInfo(context);
        LogManager.d(TAG, "receiveNotification : " + title + content + extra);
        // Reset before the login check, so it stays empty, or partly filled, when there is no
        // login or the friend query fails.
        nameList = new ArrayList();
        try {
            // A missing user, or one without a password, stops here with a login prompt before any
            // request is sent.
            if (user == null || (user != null && user.getPassword() == null)) {
                Utils.toast(context, "请登录");
                return;
            }
            FriendDao friendDao = new FriendDao();
            List<Friend> friendList = friendDao.selectFilterLoginUser(user.getName());
            for (Friend friend : friendList) {
                nameList.add(friend.getName());
            }
        } catch (Exception e) {
            LogManager.e(TAG, " receiveNotification it is a error,catch it.", e);
        }
        LogManager.i(TAG, "真否1=" + Utils.isEmpty(content));
        // Only an empty alert adds the 12003 document request; the 11005 message request below is
        // sent whenever the login check passed.
        if (Utils.isEmpty(content)) {
            //调用12003协议
            JSONObject jsonobj = new JSONObject();
            try {
                jsonobj.put("UserFlag", user.getFlag());
                jsonobj.put("UserPwd", user.getPassword());
                jsonobj.put("CurrentPage", 1);
                jsonobj.put("NumPerPage", 0);
                jsonobj.put("GetType", "1");
                new RequestManager(handler).Request("12003", jsonobj);
                LogManager.i(TAG, "发送12003协议");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //调用11005协议
        JSONObject jsonobj = new JSONObject();
        try {
            jsonobj.put("UserFlag", user.getFlag());
            jsonobj.put("UserPwd", user.getPassword());
            new RequestManager(handler).Request("11005", jsonobj);
            LogManager.i(TAG, "发送11005协议");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds one log line per extra; the notification id is read as an int and every other value
     * as a string.
     */
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    private void openNotification(Context context, Bundle bundle) {
        String message = null;
        User user = UserService.getLoginUserInfo(context);

        try {
            // Only a null user blocks here; unlike receiveNotification, the password is not
            // checked.
            if (user == null) {
                Utils.toast(context, "请登录");
            } else {
                message = bundle.getString(JPushInterface.EXTRA_ALERT);
                LogManager.e(TAG, " openNotification-- message : " + message);
                if (!TextUtils.isEmpty(message))
                    start2Activity(MyApplication.getM_Context(), bundle, message);
            }
        } catch (Exception e) {
            LogManager.e(TAG, "openNotification it is a error,catch it", e);
        }

    }

    private static void start2Activity(Context context, Bundle extras, String message) {
        LogManager.i(TAG, " start2Activity -- message : " + message);
        Intent intent = new Intent(context, MainActivity.class);
        // The first match wins. Text containing 健康资讯 opens DiscoverHeathActivity. Text containing
        // 影像号 opens MyInfoMessageActivity and resets the list's saved position to 0. Anything else
        // opens MainActivity.
        if (message != null && message.contains("健康资讯")) {
            intent = new Intent(context, DiscoverHeathActivity.class);
        } else if (message != null && message.contains("影像号")) {
            intent = new Intent(context, MyInfoMessageActivity.class);
            MyInfomationAdapter.myPosition = 0;
        } else {
            intent = new Intent(context, MainActivity.class);
        }
        intent.putExtras(extras);
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target instead of stacking
        // a new one; NEW_TASK is required because the caller passes the application context, not
        // an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        LogManager.d(TAG, "onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            LogManager.d(TAG, "JPush用户注册成功");
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            LogManager.d(TAG, "接收到推送自定义消息");
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            LogManager.d(TAG, "接收到通知");
            receiveNotification(context, bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            LogManager.d(TAG, "用户点击打开了通知");
            openNotification(context, bundle);

        } else {
            LogManager.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }


    /**
     * Sends update_person_friend_ui_state with update_ui true for the user's own documents and
     * false for friends' documents.
     */
    final void sendUpdateUIBroadcast(Context context, boolean isRef) {
        Intent intent = new Intent("update_person_friend_ui_state");
        intent.putExtra("update_ui", isRef);
        context.sendBroadcast(intent);
    }

    /**
     * Shared by every receiver instance and the handler; the setters let other code reset them.
     */
    public static int countPerson = 0;
    public static int countFriends = 0;

    public static void setCountPerson(int value) {
        countPerson = value;
    }

    public static void setCountFriends(int value) {
        countFriends = value;
    }

}
