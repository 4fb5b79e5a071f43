/*
 * Shows one relative's details taken from the launching intent and lets the user edit the
 * nickname, ID number and mobile. When the server answers the 11002 request successfully, it
 * writes the edited record to the local friend table. initView must run after setContentView,
 * because it binds the views and copies the intent extras into the m-prefixed fields that
 * handleMsg later reads. The authorization and save buttons each get their own listener class,
 * which receives this activity. On success the record is rebuilt from the current field texts plus
 * mId and mName, and the screen closes after a short delay.
 */
package com.telratra.module.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telratra.R;
import com.telratra.base.BaseActivity;
import com.telratra.common.Utils;
import com.telratra.common.tools.ErrorCodeManager;
import com.telratra.common.view.HeadToast;
import com.telratra.common.view.LoadingDialog;
import com.telratra.dao.db.FriendDao;
import com.telratra.entity.Friend;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendInfoActivity extends BaseActivity {

    EditText authorization_et;
    EditText cid_et;
    EditText mobilephone_et;
    TextView nickName_et;
    Handler handler = new Handler();
    Button authorization_btn;
    private Button savefriend_btn;
    private TextView name_tv;
    String mName;
    String mNickname;
    String mId;
    String mCode;
    /**
     * Mobile number the authorization was obtained for. It starts as the intent's friendMobile,
     * and handleMsg refuses to save when the field text no longer equals it.
     */
    String mMobile;
    String mStartMobile;
    String mCid;
    LoadingDialog loadingDialog;
    private Button backBtn;
    // 返回按钮文字的字符串资源id，0表示不设置
    private int tag = 0;

    /**
     * Turns an uppercase X at the end of an 18- or 15-character ID into a lowercase x. For
     * example, "12345678901234567X" becomes "12345678901234567x". Any other length or last
     * character is returned unchanged, and a null argument throws.
     */
    final String getLastCid(String cid) {
        String lastCid = null;
        if (cid.length() == 18) {
            lastCid = cid.substring(17, 18);
        } else if (cid.length() == 15) {
            lastCid = cid.substring(14, 15);
        }

        if ("X".equals(lastCid)) {
            if (cid.length() == 18) {
                cid = cid.substring(0, 17) + "x";
            } else if (cid.length() == 15) {
                cid = cid.substring(0, 14) + "x";
            }
        }

        return cid;
    }

    /**
     * Despite its name, this only hides the soft keyboard. It does so only when some view holds
     * focus, because hiding needs that view's window token.
     */
    final void ifShowInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 隐藏软键盘
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void initView() {
        loadingDialog = new LoadingDialog(this);
        savefriend_btn = (Button) findViewById(R.id.frame_friendinfo_savefrient);
        authorization_btn = (Button) findViewById(R.id.frame_friendinfo_authorization_btn);
        name_tv = (TextView) findViewById(R.id.fitem_fyjh_name_tv);
        nickName_et = (TextView) findViewById(R.id.frame_friendinfo_nickname_et);
        cid_et = (EditText) findViewById(R.id.fitem_fyjh_cid_et);
        mobilephone_et = (EditText) findViewById(R.id.frame_friendinfo_mobilephone_et);
        authorization_et = (EditText) findViewById(R.id.frame_friendinfo_authorization_et);
        backBtn = (Button) findViewById(R.id.back_btn_top_bar);

        Intent intent = getIntent();
        // getExtras() returns null for an intent without extras, so this screen must always be
        // started with extras present.
        mId = intent.getExtras().getString("id");
        mName = intent.getExtras().getString("name");
        mNickname = intent.getExtras().getString("nickName");
        mCid = intent.getExtras().getString("friendCid");
        mStartMobile = intent.getExtras().getString("friendMobile");
        // mMobile begins equal to the original number and is the value later compared against the
        // mobile field.
        mMobile = mStartMobile;
        tag = intent.getIntExtra("tag", 0);
        // Each field is filled only when its extra is non-empty; otherwise the layout's default
        // text remains.
        if (!Utils.isEmpty(mName)) {
            name_tv.setText(mName);
        }
        if (!Utils.isEmpty(mNickname)) {
            nickName_et.setText(mNickname);
        }
        if (!Utils.isEmpty(mCid)) {
            cid_et.setText(mCid);
        }
        if (!Utils.isEmpty(mStartMobile)) {
            mobilephone_et.setText(mStartMobile);
        }

        if (tag != 0) {
            backBtn.setText(getString(tag));
        }
    }

    @Override
    protected void handleMsg(Message m) {
        super.handleMsg(m);
        JSONObject resultJson = (JSONObject) m.obj;
        // The dialog is dismissed for every message, including ones this screen does not act on.
        loadingDialog.dismiss();
        try {
            // Only responses tagged 11002 in arg2 are processed; anything else is ignored once the
            // dialog is closed.
            if (m.arg2 == 11002) {
                // Stops a number that differs from the authorized one from being saved. Nothing is
                // written and the screen stays open.
                if (!mobilephone_et.getText().toString().equals(mMobile)) {
                    HeadToast.showMsg(this, "手机号码已改变，请重新获取授权码", Toast.LENGTH_SHORT);
                } else if (resultJson != null && resultJson.getString("ReqResult").equals("0")) {
                    FriendDao friendDao = new FriendDao();
                    // The saved record combines the unchanged mId and mName with whatever is
                    // currently in the nickname, mobile and ID fields.
                    Friend f = new Friend(mId, mName, nickName_et.getText().toString(), mobilephone_et
                            .getText().toString(), cid_et.getText().toString());
                    friendDao.updateByAgentId(f);
                    // Finishing is posted 100 ms later on a new Handler bound to the current
                    // thread's looper, rather than done inline.
                    new Handler().postDelayed(new FriendInfoFinishRunnable(this), 100);
                } else {
                    ErrorCodeManager.getInstance().handlError(this, resultJson);
                }
            }
        } catch (JSONException ex) {

            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_friendinfo_layout);
        // 添加返回功能
        Utils.goBack(FriendInfoActivity.this);

        initView();

        // 获取授权码的监听器
        authorization_btn.setOnClickListener(new FriendInfoAuthClickListener(this));

        // 保存按钮的监听
        savefriend_btn.setOnClickListener(new FriendInfoSaveClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending messages with what 0 from this activity's own handler field so they do
        // not run after destruction.
        this.handler.removeMessages(0, null);
    }
}
