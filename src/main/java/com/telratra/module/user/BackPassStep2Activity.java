/*
 * Second step of password recovery. It shows the phone number handed over by step 1 and wires the
 * next button to BackPassSubmitCodeListener. handleMsg opens step 3 with the same number when
 * ReqResult is "0", and passes any other reply to ErrorCodeManager.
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
import com.telratra.common.tools.LogManager;

import org.json.JSONException;
import org.json.JSONObject;

public class BackPassStep2Activity extends BaseActivity {
	
	public static final String TAG = "BackPassStep2Activity";	
	/*
	 * step2 layout
	 */
	private TextView txtPhone;
	/**
	 * Package-private so the submit listener in this package can read the typed code.
	 */
	EditText phoneCode;
	private Button goToNextbtn;	
	/**
	 * Holds the number from the intent, not from any field, so step 3 gets exactly the number step
	 * 1 sent.
	 */
	String phoneNum;
	
	
	@Override
	protected void handleMsg(Message msg) {
		super.handleMsg(msg);
		// The same direct cast as in step 1; a non-JSONObject obj throws ClassCastException.
		JSONObject json = (JSONObject)msg.obj;
		try {
			if(json!=null && json.getString("ReqResult").equals("0")){
				LogManager.i(TAG,"-----找回密码请求第2步成功");
				
				Intent intent = new Intent(BackPassStep2Activity.this,BackPassStep3Activity.class);
				intent.putExtra("phoneNum", phoneNum);
				intent.putExtra("filter", false);
				startActivity(intent);
			}
			else{
				LogManager.i(TAG,"-----找回密码请求第2步失败");
				ErrorCodeManager.getInstance().handlError(BackPassStep2Activity.this, json);	
			}
		} catch (JSONException e) {
			// A missing ReqResult is only printed, and the user stays on this step.
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_backpass_step2);
		Utils.goBack(this);
		
		/*
		 * init step 2
		 */
		txtPhone = (TextView) findViewById(R.id.backpass_s2_phone);
		phoneCode = (EditText) findViewById(R.id.backpass_s2_et_phoneCode);
		goToNextbtn  = (Button) findViewById(R.id.backpass_s2_next);
		
		Intent tempIntent = getIntent();
		// A missing extra leaves phoneNum null; it is then passed to Utils.formatPhone and
		// forwarded to step 3 as is.
		phoneNum = tempIntent.getStringExtra("phoneNum");
		txtPhone.setText(Utils.formatPhone(phoneNum));
		// A new listener receives this activity, giving it access to phoneCode and phoneNum.
		goToNextbtn.setOnClickListener(new BackPassSubmitCodeListener(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
