/*
 * Fetches Remain records for the logged-in user and shows them in a list. requestData sends
 * request "12011" with the user's flag and password through RequestManager, and the reply comes
 * back to handleMsg through mHandler as a JSONObject. A "ReqResult" of "0" fills the list from
 * "ListRemain", error code "10023" shows the empty label, and any other error goes to
 * ErrorCodeManager.
 */
package com.telratra.module.treatment;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telratra.R;
import com.telratra.adapter.TreatmentSocialSecurityAdapter;
import com.telratra.base.BaseActivity;
import com.telratra.common.tools.ErrorCodeManager;
import com.telratra.common.tools.ErrorCodeManager.Error;
import com.telratra.common.tools.NetworkManager;
import com.telratra.common.tools.RequestManager;
import com.telratra.common.view.HeadToast;
import com.telratra.entity.Remain;
import com.telratra.entity.User;
import com.telratra.service.UserService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TreatmentSocialSecurityActivity extends BaseActivity implements View.OnClickListener {

    private ListView mRemain_lv;
    private TextView mEmpty_tv;

    private List mRemainData;
    private TreatmentSocialSecurityAdapter mRemainAdapter;

    /**
     * Without a network it only shows a head toast and sends nothing; the loading dialog appears
     * only when a request goes out, and handleMsg dismisses it.
     */
    private void requestData() {
        try {
            if (!NetworkManager.isConnnected(getApplicationContext())) {
                HeadToast.showMsg(getApplicationContext(),
                        "您的网络好像出了问题，请检查", Toast.LENGTH_SHORT);
            } else {
                showLoadingDialog(this);

                JSONObject json = new JSONObject();
                User loginUserInfo = UserService
                        .getLoginUserInfo(TreatmentSocialSecurityActivity.this);
                json.put("UserFlag", loginUserInfo.getFlag());
                json.put("UserPwd", loginUserInfo.getPassword());
                new RequestManager(mHandler).Request("12011", json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void viewInit() {
        Button backBtn = (Button) findViewById(R.id.back_btn);
        mRemain_lv = (ListView) findViewById(R.id.treatment_social_remain_lv);
        backBtn.setOnClickListener(this);

        mRemainData = new ArrayList();
        // The adapter wraps the same list that handleMsg refills, and it is given mHandler too.
        mRemainAdapter = new TreatmentSocialSecurityAdapter(this, mRemainData, mHandler);
        mRemain_lv.setAdapter(mRemainAdapter);
        mEmpty_tv = (TextView) findViewById(R.id.empty_tv);
    }

    @Override
    protected void handleMsg(Message msg) {
        dismissLoadingDialog();

        JSONObject json = (JSONObject) msg.obj;
        // Cleared before parsing, so any reply other than success leaves the list empty.
        mRemainData.clear();

        try {
            // A reply that lacks "ReqResult" throws JSONException, which skips
            // notifyDataSetChanged below.
            if (json != null && json.getString("ReqResult").equals("0")) {
                List remain = Remain.getRemain(json.getJSONArray("ListRemain"));

                // The empty label is hidden only on success, and shown again only for error
                // "10023".
                mEmpty_tv.setVisibility(View.GONE);
                mRemainData.addAll(remain);
            } else {
                ErrorCodeManager errorCodeManager = ErrorCodeManager.getInstance();
                Error error = errorCodeManager.getError(json);
                // Error "10023" is shown as an empty list, not passed to the general error
                // handler.
                if (error != null && error.ERRCODE.equals("10023")) {
                    mEmpty_tv.setVisibility(View.VISIBLE);
                } else {
                    errorCodeManager.handlError(TreatmentSocialSecurityActivity.this, json);
                }
            }
            mRemainAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treatment_social_remain_layout);
        viewInit();
        requestData();
    }
}
