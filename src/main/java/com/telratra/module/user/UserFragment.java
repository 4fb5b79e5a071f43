package com.telratra.module.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.readystatesoftware.viewbadger.BadgeView;
import com.telratra.MainActivity;
import com.telratra.R;
import com.telratra.base.BaseFragment;
import com.telratra.common.Utils;
import com.telratra.common.tools.ErrorCodeManager;
import com.telratra.common.tools.LogManager;
import com.telratra.common.tools.ObserversManager;
import com.telratra.dao.db.MessageDao;
import com.telratra.entity.User;
import com.telratra.service.UserService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户页面视图
 */
public class UserFragment extends BaseFragment implements View.OnClickListener,OnLoginListener,OnMessageUnReadListener {
	
	private static final String TAG = "UserFragment";
	private RelativeLayout mUnloginLayout, mLoginLayout;
	private Button loginBtn, registerBtn, addFriendBtn,userIconBtn;
	private RelativeLayout myinfos, myAdviceCommit;
	private TextView settingBtn, usernameTxt, infoTextView;
	private BadgeView badge;
	User user;
	
	/**
	 * 已经登录视图
	 * @param view
	 */
	private void initLoginView(View view) {
		userIconBtn = (Button) view.findViewById(R.id.userLogoutIcon);
		usernameTxt = (TextView) view.findViewById(R.id.usernameTxt);
		infoTextView = (TextView) view.findViewById(R.id.HomeMessageTxt);
		badge = new BadgeView(getActivity(), infoTextView);
		userIconBtn.setOnClickListener(this);
	}

	private void initUnLoginView(View view) {
		loginBtn = (Button) view.findViewById(R.id.loginBtn);
		registerBtn = (Button) view.findViewById(R.id.registerBtn);
		addFriendBtn = (Button) view.findViewById(R.id.gotoSearchPageBtn);
		myinfos = (RelativeLayout) view.findViewById(R.id.myinformations);
		myAdviceCommit = (RelativeLayout) view.findViewById(R.id.myadvice);
		
		
		loginBtn.setOnClickListener(this);
		registerBtn.setOnClickListener(this);
		addFriendBtn.setOnClickListener(this);
		myinfos.setOnClickListener(this);
		myAdviceCommit.setOnClickListener(this);
	}

	
	final void initUnReadInfoCount(int count) {

		if (badge != null) {
			if (count == 0) {
				LogManager.d(TAG, "initUnReadInfoCount执行了");
				badge.setText("");
				badge.hide();
			} else {
				badge.setText(String.valueOf(count));
				badge.setBadgePosition(5);
				badge.setBackgroundResource(R.drawable.sbn_notification_icon);
				badge.setGravity(Gravity.CENTER);
				badge.setTextSize(14);
				badge.setTextColor(Color.parseColor("#F55960"));
				badge.show();
			}
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView(View view) {
		settingBtn = (TextView) view.findViewById(R.id.settingHabbit);
		settingBtn.setOnClickListener(this);
	}

	private Thread syncMsgCnt() {
		Thread thread = new Thread(new UnReadCountRunnable(this) ,"UserFragment");
		thread.start();
		return thread;
	}
	
	@Override
	protected void handleMsg(Message msg) {
		super.handleMsg(msg);
		final JSONObject result = (JSONObject) msg.obj;
		try {
			if (result != null && result.getString("ReqResult").equals("0")) {
				JSONArray obj=result.optJSONArray("ListMessageCount");
				int count=obj.length();
				for (int i = 0; i < count; i++) {
					JSONObject messageCount= obj.getJSONObject(i);
					String MsgType=messageCount.optString("MsgType");
					String MsgCount=messageCount.optString("MsgCount");
					if("0".equals(MsgType)){
						//通知消息的条目
						MainActivity.MY_INFO_COUNT=Integer.parseInt(MsgCount);
						LogManager.i("我的消息的条目"+MainActivity.MY_INFO_COUNT);
					}
				}
				/*********************这是将界面资料条目未读消息放在这个里面的***********************/
				if(MainActivity.MY_INFO_COUNT>0){
					MainActivity.isHasNewInfo = true;
				}else{
					MainActivity.isHasNewInfo = false;
				}
				LogManager.d(TAG, "handleMessage ");
				initUnReadInfoCount(
						MainActivity.MY_INFO_COUNT
						);
			}else{
				ErrorCodeManager.getInstance().handlError(
						getActivity(), result);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		Intent intent = null;
		switch (view.getId()) {
		case R.id.myinformations:
			intent = new Intent(getActivity(), MyInfoMessageActivity.class);
			MyInfomationAdapter.myPosition = 0;
			intent.putExtra("filter", true);
			startActivity(intent);
			break;
		case R.id.myadvice:
			intent = new Intent(getActivity(), UserCommitActivity.class);
			intent.putExtra("filter", false);
			startActivity(intent);
			break;
		case R.id.gotoSearchPageBtn:
			intent = new Intent(getActivity(),
					FriendManagerActivity.class);
			intent.putExtra("filter", true);
			startActivity(intent);
			break;
		case R.id.userLogoutIcon:
			User userSaved=UserService.getLoginUserInfo(getActivity());
			if(userSaved==null){
				Utils.toast(getActivity(), "请重新登录");
			}else{
				startActivity(new Intent(getActivity(), UserInfoManagerActivity.class));
			}
			break;
		case R.id.loginBtn:
			intent = new Intent(getActivity(), LoginActivity.class);
			// 点亮从用户中心到登录页面的按钮
			intent.putExtra("filter", false);
			getActivity().startActivityForResult(intent, 30);
			break;
		case R.id.registerBtn:
			intent = new Intent(getActivity(), RegisterStep1Activity.class);
			intent.putExtra("filter", false);
			startActivity(intent);
			break;
		case R.id.settingHabbit:
			intent = new Intent(getActivity(), UserSettingsActivity.class);
			intent.putExtra("filter", false);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//注册界面资料条数未读消息
		ObserversManager.getInstance().registerOnMessageUnReadListener(
				UserFragment.this);
		//注册登陆监听
		ObserversManager.getInstance().registerOnLoginListener(
				UserFragment.this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tab_user, container, false);
		mUnloginLayout = (RelativeLayout) view.findViewById(R.id.unLoginedLayout);
		mLoginLayout = (RelativeLayout) view.findViewById(R.id.loginedLayout);
		initView(view);
		initUnLoginView(view);
		initLoginView(view);
		//加载用户信息
		user = UserService.getLoginUserInfo(getActivity());
		LogManager.i(TAG, "user=" + user);
		//如果用户信息不为空
		if(user!=null){
			//情况未读消息数量
			 MainActivity.MY_INFO_COUNT=new MessageDao().selectUnReadCount(user.getFlag());
			 if(MainActivity.MY_INFO_COUNT>0){
				 MainActivity.isHasNewInfo = true;
			 }else{
				 MainActivity.isHasNewInfo = false;
			 }
			 //情况MainActivity中提示新消息红点的显示状态
			 if(MainActivity.isHasNewInfo){
				 getActivity().findViewById(R.id.new_info_icon).setVisibility(View.VISIBLE);
			 }else{
				 getActivity().findViewById(R.id.new_info_icon).setVisibility(View.GONE);
			 }
		}
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogManager.d(TAG, "usercenterview  onDestroy");
		//解除注册界面未读消息
		ObserversManager.getInstance().unRegisterOnMessageUnReadListener(
				this);
		//解除注册登陆
		ObserversManager.getInstance().unRegisterOnLoginListener(
				this);
		
		
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LogManager.i("usercenter onDestroyView");
	}

	//登录回调
	@Override
	public void onLogin() {
		LogManager.d(TAG, "onLogin");
		user = UserService.getLoginUserInfo(getActivity());
		onMessageUnReadComplete();
	}

	@Override
	public void onLogout() {
		LogManager.d(TAG, "onLogout");
		if(badge!=null){
			badge.hide();
		}
	}


	@Override
	public void onMessageUnReadComplete() {
		user = UserService.getLoginUserInfo(getActivity());
		if(user!=null){
				//情况未读消息数量
				int count=new MessageDao().selectUnReadCount(user.getFlag());
				MainActivity.MY_INFO_COUNT = count;
				if(MainActivity.MY_INFO_COUNT>0){
					 MainActivity.isHasNewInfo = true;
				 }else{
					 MainActivity.isHasNewInfo = false;
				 }
			 initUnReadInfoCount(count);
			 getActivity().findViewById(R.id.new_info_icon).setVisibility(MainActivity.isHasNewInfo ? View.VISIBLE : View.GONE);
			 LogManager.i(TAG, TAG + "的onMessageUnReadComplete走进来了啊！"  +count);
		}
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		LogManager.i("yiban_debug", "视图是否销毁掉");
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		LogManager.d(TAG, "onResume()");
		super.onResume();
		
		user = UserService.getLoginUserInfo(getActivity());
		if (user == null || user.getPassword() == null) {
			mUnloginLayout.setVisibility(View.VISIBLE);
			mLoginLayout.setVisibility(View.GONE);
			if (badge != null) {
				badge.hide();
			}
		} else {
			usernameTxt.setText(UserService.getLoginUserInfo(getActivity()).getName());
			mUnloginLayout.setVisibility(View.GONE);
			mLoginLayout.setVisibility(View.VISIBLE);
	
			ObserversManager.getInstance().notifyOnMessageUnReadListenerChanged();
		}
		
	}
}
