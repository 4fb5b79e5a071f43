/*
 * Feedback form: the submit button is handled by a separate listener class, and handleMsg reacts
 * to the server's reply. Any non-success reply goes to ErrorCodeManager.
 */
package com.telratra.module.user;

import android.os.Bundle;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;

import com.telratra.R;
import com.telratra.base.BaseActivity;
import com.telratra.common.Utils;
import com.telratra.common.tools.ErrorCodeManager;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCommitActivity extends BaseActivity {
	EditText advices;
	private Button commitBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.advice_info);
		Utils.goBack(this);
		commitBtn = (Button) findViewById(R.id.commitBtn);
		advices = (EditText) findViewById(R.id.advices);

		commitBtn.setOnClickListener(new AdviceSubmitListener(this));
	}

	@Override
	protected void handleMsg(Message msg) {
		super.handleMsg(msg);
		JSONObject result = (JSONObject) msg.obj;
		try {
			// The action code is not checked, so any successful reply counts as successful
			// feedback.
			if (result == null
					|| !result.getString("ReqResult").equals("0")) {
				ErrorCodeManager.getInstance().handlError(this, result);
			} else {
				Utils.toast(this, mHandler, "反馈成功");
				// The text is cleared only on success. After a failure it stays in place, so the
				// user can resubmit without retyping.
				advices.setText("");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
