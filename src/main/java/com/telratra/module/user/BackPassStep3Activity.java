/*
 * Final step of password recovery. It takes the phone number from the intent and hands it,
 * together with this activity, to ResetPasswordClickListener on the submit button. On a ReqResult
 * of "0", handleMsg shows a success toast and returns to MainActivity. Other replies go to
 * ErrorCodeManager.
 */
package com.telratra.module.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;

import com.telratra.MainActivity;
import com.telratra.R;
import com.telratra.base.BaseActivity;
import com.telratra.common.Utils;
import com.telratra.common.tools.ErrorCodeManager;
import com.telratra.common.tools.LogManager;

import org.json.JSONException;
import org.json.JSONObject;

public class BackPassStep3Activity extends BaseActivity {
	
	public static final String TAG = "BackPassStep3Activity";
	/*
	 * step 3
	 */
	EditText password,confirmPass;
	private Button backpassComBtn;

	@Override
	protected void handleMsg(Message msg) {
		super.handleMsg(msg);
		// Direct cast again; only JSONObject replies are handled.
		JSONObject json = (JSONObject)msg.obj;
		try {
			if(json!=null && json.getString("ReqResult").equals("0")){			
				LogManager.i(TAG,"-----找回请求第3步成功");
				// The toast asks the user to log in again, and it is shown before MainActivity is
				// started.
				Utils.toast(this,mHandler,"找回密码成功,请重新登录");
				
				Intent intent = new Intent(BackPassStep3Activity.this,MainActivity.class);
				intent.putExtra("filter", false);
				// CLEAR_TOP closes every activity above an existing MainActivity in the task,
				// which removes the recovery steps. SINGLE_TOP then delivers the intent to that
				// instance through onNewIntent instead of creating a new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}else{
				LogManager.i(TAG,"-----找回请求第3步失败");
				ErrorCodeManager.getInstance().handlError(BackPassStep3Activity.this, json);	
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_backpass_step3);
		Utils.goBack(this);
		
		Intent tempIntent = getIntent();
		// The number stays local; only the listener keeps it, for the reset request.
		String phoneNum = tempIntent.getStringExtra("phoneNum");
		/*
		 * init step 3
		 */
		password = (EditText) findViewById(R.id.backpass_s3_et_password);
		confirmPass = (EditText) findViewById(R.id.backpass_s3_et_confirm);
		backpassComBtn = (Button) findViewById(R.id.backpasscom_btn);
		
		backpassComBtn.setOnClickListener(new ResetPasswordClickListener(this,phoneNum));
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
