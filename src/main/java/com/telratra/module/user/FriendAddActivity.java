/*
 * Form for adding a relative. initView binds the fields and loads the logged-in user. Two
 * listeners, each holding this activity, handle the authorization-code button and the add button.
 * The add reply arrives in handleMsg under arg2 11002. It is acted on only if friendMobile is set
 * and still equals the phone field. On success the new Friend is stored through FriendDao and
 * ObserversManager listeners are notified. getLastCid and isMobilePass are package-visible helpers
 * that this class never calls.
 */
package com.telratra.module.user;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.telratra.R;
import com.telratra.base.BaseActivity;
import com.telratra.common.Utils;
import com.telratra.common.tools.ErrorCodeManager;
import com.telratra.common.tools.ObserversManager;
import com.telratra.common.view.HeadToast;
import com.telratra.dao.db.FriendDao;
import com.telratra.entity.Friend;
import com.telratra.entity.User;
import com.telratra.service.UserService;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendAddActivity extends BaseActivity {

	protected static final String TAG = "FriendAddActivity";
	
	/**
	 * Package-private fields, so the listeners in this package can read and enable or disable the
	 * inputs.
	 */
	EditText name,cid_et,mobilephone_et,authorization_et,editNickName;
	Button addBtn,authorization_btn;
	User user;
	private ProgressDialog pd;
	/**
	 * A plain Handler bound to the creating thread. In this class it is used only to drop pending
	 * messages in onDestroy.
	 */
	Handler handler = new Handler();
	private String friendGender;
	/**
	 * handleMsg builds the Friend from these values, so they must be filled before the add reply
	 * arrives. friendMobile doubles as proof that an authorization code was requested.
	 */
	String friendName,friendNickName,friendCid,friendMobile;
	
	String authorizationNo;
	
	/**
	 * Lowercases a trailing uppercase X in an 18- or 15-character ID. For example, 17 digits
	 * followed by "X" become the same 17 digits followed by "x". Any other length, or any other
	 * last character, returns the input unchanged. A null input throws.
	 */
	final String getLastCid(String cid){
		String lastStr = null;
		if(cid.length()==18){
			lastStr = cid.substring(17, 18);
		}else if(cid.length()==15){
			lastStr = cid.substring(14, 15);
		}
		
		if("X".equals(lastStr)){
			if(cid.length()==18){
//x转成小写
				cid = cid.substring(0, 17)+"x";
			}else if(cid.length()==15){
				cid = cid.substring(0, 14)+"x"; 
			}
		}
		return cid;
	}
	/**
	 * Hides the soft keyboard only when some view has focus, because the token comes from that
	 * view.
	 */
	final void ifShowInputMethod(){
		InputMethodManager im = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		if(getCurrentFocus()!=null){
			//隐藏输入法
			im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	private void initView() {
		user = UserService.getLoginUserInfo(this);
		addBtn = (Button) findViewById(R.id.friendadd_addBtn);
		name = (EditText) findViewById(R.id.edit_friendName);
		editNickName = (EditText) findViewById(R.id.edit_friendNickName);
		cid_et = (EditText) findViewById(R.id.friendadd_et_Cid);
		mobilephone_et = (EditText) findViewById(R.id.friendadd_et_mobilePhone);
		authorization_et = (EditText) findViewById(R.id.friendadd_et_authorization);
		authorization_btn = (Button) findViewById(R.id.friendadd_authorization);
	}
	
	/**
	 * Returns false and shows a toast when the number is empty or fails the pattern. It also
	 * re-enables the phone field so the user can correct it.
	 */
	final Boolean isMobilePass(String mobilePhone){
		if (!Utils.isEmpty(mobilePhone)){
			// The pattern needs exactly 11 digits: a 1, then a digit from 3 to 9, then nine more
			// digits. So 13000000000 passes, while 12000000000 and a 10-digit number fail.
			if(!Utils.valid(mobilePhone, "^1[3-9]\\d{9}$")){
				HeadToast.showMsg(this, "请输入正确的手机号", Toast.LENGTH_SHORT);
				mobilephone_et.setEnabled(true);
				return false; 
			}
		}
		else if (Utils.isEmpty(mobilePhone)){
			HeadToast.showMsg(FriendAddActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT);
			mobilephone_et.setEnabled(true);
			return false;
		}
		return true;
	}
	@Override
	protected void handleMsg(Message msg) {
		super.handleMsg(msg);
		JSONObject json = (JSONObject) msg.obj;
		// The loading dialog is dismissed for every reply, before any checks, so no path below
		// leaves it showing.
		dismissLoadingDialog();
		
    	// Only arg2 11002 is handled; any other reply just closes the dialog.
    	switch(msg.arg2){
    		//添加亲友
	    	case 11002:
				// An empty friendMobile means no authorization code was requested. The reply is
				// dropped with a toast, and nothing is saved.
				if (Utils.isEmpty(friendMobile)) {
					HeadToast.showMsg(FriendAddActivity.this, "请先获取授权码", Toast.LENGTH_SHORT);
					break;
				} else if (!mobilephone_et.getText().toString().equals(friendMobile)) {
					HeadToast.showMsg(FriendAddActivity.this, "手机号码已改变，请先获取授权码", Toast.LENGTH_SHORT);
					break;
				}
	    		try {
					if(json!=null && json.getString("ReqResult").equals("0")){
						String friendId = json.getString("RelativesID");
						// ReqResult "0" with an empty RelativesID is still reported as a failure,
						// with a toast warning against adding the same relative twice.
						if(Utils.isEmpty(friendId)){
							Utils.toast(FriendAddActivity.this,mHandler,"添加亲友失败,请勿重复添加");
						}else{
							FriendDao friendDao = new FriendDao();
							Friend friend = new Friend(friendId, friendName, friendNickName, friendMobile, friendCid);
							// The friend is stored locally first. Observers then receive a
							// separate Friend object built from the same values.
							friendDao.insert(friend);
							Utils.toast(FriendAddActivity.this,mHandler,"添加亲友成功");
							// finish() only schedules closing, so the notification below still
							// runs.
							this.finish();
							//通知监听者新增了亲友
							ObserversManager.getInstance().notifyOnAddFriendListenerChanged(new Friend(friendId, friendName, friendNickName, friendMobile, friendCid));
						}
					}else{
						ErrorCodeManager.getInstance().handlError(FriendAddActivity.this, json);	
						dismissLoadingDialog();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
    	}
	}
	/*
	 * life cycle
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_add);
		
		Utils.goBack(this);
		
		initView();
		// Both listeners get this activity, giving them the fields, helpers and friend* values
		// they fill in.
		authorization_btn.setOnClickListener(new FriendAddAuthCodeClickListener(this));
		addBtn.setOnClickListener(new FriendAddSubmitClickListener(this));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissLoadingDialog();
		// Removes pending messages with what 0 from the handler field, so none is processed after
		// the activity is destroyed.
		handler.removeMessages(0, null);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
}
