package com.telratra.module.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.telratra.R;
import com.telratra.base.BaseActivity;
import com.telratra.common.Utils;
import com.telratra.common.tools.ErrorCodeManager;
import com.telratra.entity.User;
import com.telratra.service.UserService;

import org.json.JSONException;
import org.json.JSONObject;

public class UserEditCidActivity extends BaseActivity {
	
	/**输入编辑数控件**/
	EditText cid_et;
	/**确定按钮**/
	private Button sure_btn,backBtn;
	/**返回标识**/
	private int tag = 0;
	/**用户对象**/
	User user;
	String cidNo;
	
	final String getLastCid(String cid) {
		// 身份证最后一位
		String lastCid = null;
		// 先获取最后一位
		if (cid.length() == 18) {
			lastCid = cid.substring(17, 18);
		} else if (cid.length() == 15) {
			lastCid = cid.substring(14, 15);
		}

		if ("X".equals(lastCid)) {
			// 把最后一位变成小写
			if (cid.length() == 18) {
				cid = cid.substring(0, 17) + "x";
			} else if (cid.length() == 15) {
				cid = cid.substring(0, 14) + "x";
			}
		}
		return cid;
	}

	final void ifShowInputMethod(){
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (this.getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		
	}
	/**初始化控件**/
	private void initView(){
		cid_et = (EditText) findViewById(R.id.cidNo_et);
		sure_btn = (Button) findViewById(R.id.sure_btn);
		backBtn = (Button) findViewById(R.id.go_back_btn);
	}
	
	@Override
	protected void handleMsg(Message msg) {
		super.handleMsg(msg);
		JSONObject result = (JSONObject) msg.obj;
		Intent intent;
		try {
			if (result != null && result.getString("ReqResult").equals("0")) {
				//更新成功
					dismissLoadingDialog();
					Toast.makeText(UserEditCidActivity.this, "添加身份证成功",
							Toast.LENGTH_SHORT).show();
					user.setCid(cidNo);
					UserService userService = new UserService(UserEditCidActivity.this);
					//保存用户个人信息到SharePreference
					userService.saveLoginUser(UserEditCidActivity.this, user);
					ifShowInputMethod();
					intent = new Intent();
					intent.putExtra("cidNo", cidNo);
					setResult(Activity.RESULT_OK, intent);
					finish();
			} else {
				Toast.makeText(UserEditCidActivity.this, "添加失败",
						Toast.LENGTH_SHORT).show();
				ErrorCodeManager.getInstance().handlError(this,
						result);
				dismissLoadingDialog();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_editcid);
		//标题栏左侧返回键监听
		Utils.goBack(this);
		//初始化控件
		initView();
		user = UserService.getLoginUserInfo(UserEditCidActivity.this);
		cid_et.setText(user.getCid());
		tag = getIntent().getIntExtra("tag", 0);
		if(tag!=0){
			backBtn.setText(getString(tag));
		}
		sure_btn.setOnClickListener(new EditCidClickListener(this)); 
		}
	}
