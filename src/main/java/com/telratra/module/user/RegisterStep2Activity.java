/*
 * Confirms a phone number received through the "phoneNum" extra, showing it formatted with
 * Utils.formatPhone. The button, bound to R.id.getPhoneCode, is handled by a separate listener
 * class. Any successful response opens RegisterStep3Activity and passes along the same phone; a
 * failed one goes to ErrorCodeManager.
 */
package com.telratra.module.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telratra.R;
import com.telratra.base.BaseActivity;
import com.telratra.common.Utils;
import com.telratra.common.tools.ErrorCodeManager;
import com.telratra.common.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterStep2Activity extends BaseActivity {
	public static final String TAG = "RegisterStep2Activity";
	LoadingDialog mLoadingDialog;
	String phoneNum;

	private Button goToNextbtn;
	EditText phoneCode;
	private TextView txtPhone;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_step2);
		Utils.goBack(this);
		mLoadingDialog = new LoadingDialog(this);

		txtPhone = (TextView) findViewById(R.id.txtPhone);
		phoneCode = (EditText) findViewById(R.id.phoneCode);
		goToNextbtn = (Button) findViewById(R.id.getPhoneCode);

		Intent intent = getIntent();
		// getStringExtra returns null when the extra is absent, and that null is then passed to
		// formatPhone and later to step 3.
		phoneNum = intent.getStringExtra("phoneNum");
		txtPhone.setText(Utils.formatPhone(phoneNum));

		goToNextbtn.setOnClickListener(new RegisterStep2CodeListener(this));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void handleMsg(Message msg) {
		super.handleMsg(msg);
		JSONObject result = (JSONObject) msg.obj;
		try {
			// The action code is not inspected, so any successful response moves on to step 3.
			if (result == null
					|| !result.getString("ReqResult").equals("0")) {
				ErrorCodeManager.getInstance().handlError(this, result);

			} else {
				Intent intent = new Intent(RegisterStep2Activity.this,
						RegisterStep3Activity.class);
				intent.putExtra("phoneNum", phoneNum);
				intent.putExtra("filter", false);
				startActivity(intent);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
