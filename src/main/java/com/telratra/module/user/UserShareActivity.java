package com.telratra.module.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;

import com.telratra.R;
import com.telratra.base.BaseActivity;
import com.telratra.common.Utils;

public class UserShareActivity extends BaseActivity {
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_share);
		//处理返回按钮
		Utils.goBack(this);
		SharedPreferences sharedPreferences = getSharedPreferences("isColseTestModePreferences", Context.MODE_PRIVATE); 
		if(sharedPreferences!=null){
			sharedPreferences.getBoolean("isColseTestMode", false);
		}
		
	}
	@Override   
    protected void onResume() {   
         super.onResume();  
         Button btn = (Button) findViewById(R.id.userShareUserBtn);   
   }
}
