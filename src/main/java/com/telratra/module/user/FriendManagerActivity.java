/*
 * Lists the logged-in user's relatives from the local friend table and keeps that table in step
 * with the server. onStart shows a loading dialog and, when online, sends request 11001. The 11001
 * reply in handleMsg replaces every stored friend with the ListRelatives array and redraws the
 * list; replies 11002 and 11003 trigger another sync. showListView is the single refresh path: it
 * hides the dialog and keyboard, reloads the static friends list from the database and hands it to
 * the adapter. The activity is registered as an add-friend observer from viewInit until onDestroy.
 */
package com.telratra.module.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.DbException;
import com.telratra.R;
import com.telratra.base.BaseActivity;
import com.telratra.common.Utils;
import com.telratra.common.tools.ErrorCodeManager;
import com.telratra.common.tools.LogManager;
import com.telratra.common.tools.NetworkManager;
import com.telratra.common.tools.ObserversManager;
import com.telratra.common.tools.RequestManager;
import com.telratra.common.view.HeadToast;
import com.telratra.common.view.LoadingDialog;
import com.telratra.dao.db.FriendDao;
import com.telratra.entity.Friend;
import com.telratra.entity.User;
import com.telratra.service.UserService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendManagerActivity extends BaseActivity implements OnAddFriendListener {
    /**
     * Static, so the list object outlives any single instance. initFriends clears and refills it
     * in place, which keeps the adapter's reference pointing at current data.
     */
    private static List friends = new ArrayList();
    private MyFriendAdapter adapter;
    private ListView friendList;
    private String name;
    private String id;
    private String nickName;
    private String mCid;
    private User user;
    private String mMobile;
    private String mCode;
    private TextView emptyTips;
    protected final String TAG = "FriendManagerActivity";
    private LoadingDialog mLoadingDialog;

    /**
     * Hides rather than dismisses, so the same dialog can be shown again on the next onStart.
     */
    private void ifHideDialog() {
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.hide();
        }
    }

    private void ifShowInputMethod() {
        InputMethodManager imm = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // 隐藏软键盘
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Each call re-reads the database. For example, after a sync that inserted three friends,
     * friends holds those three and the existing adapter is refreshed instead of rebuilt.
     */
    private void showListView() {
        ifHideDialog();
        ifShowInputMethod();
        friendList = (ListView) findViewById(R.id.lvFriend);
        try {
            if (false) {
                throw (DbException) null;
            }
            initFriends();
        } catch (DbException e) {
            e.printStackTrace();
        }
        // The adapter is built once with friends and mHandler; later calls re-enable its clicks
        // and pass the refreshed list.
        if (adapter == null) {
            adapter = new MyFriendAdapter(this, this, friends, mHandler);
            friendList.setAdapter(adapter);
        } else {
            adapter.setClickable(true);
            adapter.onDataChange(friends);
        }
    }

    private void viewInit() {
        this.mLoadingDialog = new LoadingDialog(this);

        // Paired with the unregister call in onDestroy so the observer manager does not keep this
        // activity after it ends.
        ObserversManager.getInstance().registerOnAddFriendListener(this);

        // A logged-in user is required here, because initFriends and syncFriends2Local dereference
        // user.
        this.user = UserService.getLoginUserInfo(this);
        friendList = (ListView) findViewById(R.id.lvFriend);
        emptyTips = (TextView) findViewById(R.id.empty_tips_tv);
        emptyTips.setText("您还没有亲友 请点击右上角的+按钮添加亲友");
        emptyTips.setVisibility(View.GONE);
        // The ListView shows emptyTips by itself whenever the adapter has no rows.
        friendList.setEmptyView(emptyTips);
    }

    public void gotoaddfriend(View view) {
        startActivity(new Intent(FriendManagerActivity.this, FriendAddActivity.class));
    }

    @Override
    protected void handleMsg(Message m) {
        super.handleMsg(m);
        JSONObject resultJson = (JSONObject) m.obj;
        FriendDao friendDao = new FriendDao();
        try {
            // Every case requires ReqResult "0". A null body or any other result goes to the
            // failure branch, while a body without ReqResult throws into the offline fallback
            // below.
            if (resultJson != null && resultJson.getString("ReqResult").equals("0")) {
                switch (m.arg2) {
                    case 11001:
                        // The whole table is cleared before inserting, so the local list becomes
                        // an exact copy of the reply. A missing ListRelatives array gives count 0
                        // and leaves the table empty.
                        friendDao.delete();
                        JSONArray friendsjson = resultJson.optJSONArray("ListRelatives");
                        int count = friendsjson == null ? 0 : friendsjson.length();
                        for (int i = 0; i < count; i++) {
                            JSONObject object = friendsjson
                                    .optJSONObject(i);
                            String id = object.optString("RelativesID");
                            String name = object.optString("RelativesName");
                            String nickName = object.optString("Nickname");
                            String mobile = object.optString("Mobile");
                            String cid = object.optString("CID");
                            friendDao.insert(new Friend(id, name, nickName, mobile,
                                    cid));
                        }
                        // This refresh also hides the loading dialog shown in onStart.
                        showListView();
                        break;
                    case 11002:
                        Toast.makeText(FriendManagerActivity.this,
                                "修改亲友成功", Toast.LENGTH_SHORT)
                                .show();
                        // 重新同步亲友列表
                        if (NetworkManager.isConnnected(FriendManagerActivity.this)) {
                            // After a successful change the list is fetched again; the table and
                            // screen update when that 11001 reply is handled.
                            syncFriends2Local(mHandler);
                        }
                        break;
                    case 11003:
                        if (NetworkManager.isConnnected(FriendManagerActivity.this)) {
                            syncFriends2Local(mHandler);
                        }
                        Toast.makeText(FriendManagerActivity.this,
                                "删除亲友成功", Toast.LENGTH_SHORT)
                                .show();
                        break;
                    // Any other successful arg2 just redraws from the local table.
                    default:
                        showListView();
                        break;
                }
            } else {
                // On failure the local table is left as it was and only the dialog is hidden.
                this.ifHideDialog();
                Toast.makeText(this, "请求失败", Toast.LENGTH_SHORT).show();
                ErrorCodeManager.getInstance().handlError(this, resultJson);
            }

        } catch (JSONException ex) {
            // A malformed reply falls back to whatever is already stored locally.
            showListView();
            Toast.makeText(FriendManagerActivity.this,
                    "请求超时,加载离线亲友列表!",
                    Toast.LENGTH_SHORT).show();
            ex.printStackTrace();
        }
    }

    /**
     * Copies only the rows selectFilterLoginUser returns for the current user's name. A null or
     * empty result leaves friends empty.
     */
    public void initFriends() {
        FriendDao friendDao = new FriendDao();
        List firendsInDB = friendDao.selectFilterLoginUser(user.getName());
        friends.clear();
        if (firendsInDB != null && firendsInDB.size() > 0) {
            for (Friend f : (List<Friend>) firendsInDB) {
                friends.add(f);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogManager.i(TAG, "执行了onActivityResult()1");

        // Only request code 1000 is handled; any other result code, such as a custom one, does
        // nothing.
        if (requestCode == 1000) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    this.ifShowInputMethod();
                    Toast.makeText(this, "修改亲友成功", Toast.LENGTH_SHORT).show();
                    showListView();
                    break;
                case Activity.RESULT_CANCELED:
                    showListView();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onAddFriendComplete(Friend f) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_friendmanager_layout);
        LogManager.i(TAG, "onCreate执行了");
        Utils.goBack(this);
        viewInit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ObserversManager.getInstance().unRegisterOnAddFriendListener(this);
    }

    @Override
    protected void onResume() {
        LogManager.i(TAG, "onResume执行了");
        showListView();
        // Shown explicitly here as well as through setEmptyView, covering the case where friends
        // is still empty at resume.
        if (friends == null || friends.size() == 0) {
            emptyTips.setVisibility(View.VISIBLE);
        }

        super.onResume();
    }

    @Override
    protected void onStart() {
        // onStart runs before onResume, and onResume's showListView hides the dialog again. The
        // network reply then refreshes the list a second time.
        ifShowInputMethod();
        // mLoadingDialog is created in viewInit during onCreate, so by onStart it is normally
        // present.
        if (mLoadingDialog != null) {
            mLoadingDialog.show();
            if (NetworkManager.isConnnected(FriendManagerActivity.this)) {
                syncFriends2Local(mHandler);
            } else {
                this.ifHideDialog();
                showListView();
            }
        }

        super.onStart();
    }

    public void syncFriends2Local(Handler handler) {
        // When offline this only shows a notice; no request is built or sent.
        if (!NetworkManager.isConnnected(this)) {
            HeadToast.showMsg(this, "您的网络好像出了问题，请检查", Toast.LENGTH_SHORT);
        } else {
            JSONObject params = new JSONObject();
            try {
                // The request carries the stored user's flag and password and is built on the
                // handler passed in, which callers here give as mHandler.
                params.put("UserFlag", user.getFlag());
                params.put("UserPwd", user.getPassword());
                new RequestManager(handler).Request("11001", params);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

        }
    }
}
