/*
 * First step of password recovery. The send-code button is wired to a BackPassSendCodeListener
 * that holds this activity, and the server's reply arrives in handleMsg. A ReqResult of "0" opens
 * step 2 with the entered phone number. Any other result, or a null reply, goes to
 * ErrorCodeManager.
 */
package com.telratra.module.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;

import com.telratra.R;
import com.telratra.base.BaseActivity;
import com.telratra.common.Utils;
import com.telratra.common.tools.ErrorCodeManager;
import com.telratra.common.tools.LogManager;

import org.json.JSONException;
import org.json.JSONObject;

public class BackPassStep1Activity extends BaseActivity {
	
	public static final String TAG = "BackPassStep1Activity";	
	/**
	 * Package-private so classes in this package, such as the listener, can read the entered
	 * number.
	 */
	EditText phoneNum;
	private Button getPhoneCode;
	private BackPassSendCodeListener myListener;
	

	@Override
	protected void handleMsg(Message msg) {
		super.handleMsg(msg);
		// msg.obj is cast directly, so any message whose obj is not a JSONObject throws
		// ClassCastException here.
		JSONObject json = (JSONObject)msg.obj;
		
		try {
			if(json!=null && json.getString("ReqResult").equals("0")){
				LogManager.i(TAG,"-----忘记密码第一步成功");
				
				Intent intent = new Intent(this,BackPassStep2Activity.class);
				// The number is read from the field when the reply arrives, not when the code was
				// requested. An edit made in between is what step 2 receives.
				intent.putExtra("phoneNum", phoneNum.getText().toString());
				intent.putExtra("filter", false);
				startActivity(intent);
			} else {
				LogManager.i(TAG,"-----忘记密码第一步失败");
				ErrorCodeManager.getInstance().handlError(BackPassStep1Activity.this, json);
			}
		} catch (JSONException e) {
			// A reply without ReqResult raises JSONException, which is only printed; the screen
			// stays as it is.
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_backpass_step1);
		Utils.goBack(this);
		
		myListener = new BackPassSendCodeListener(this);
		
		phoneNum = (EditText) findViewById(R.id.backpass_phone_num);
		getPhoneCode = (Button) findViewById(R.id.backpass_getCode);
		getPhoneCode.setOnClickListener(myListener);

	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
