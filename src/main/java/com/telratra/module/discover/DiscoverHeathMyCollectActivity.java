/*
 * Shows the logged-in user's collected articles in a pull-to-refresh list, 10 per page, with an
 * adapter backed by newList. viewInit does nothing more than hide the empty tip when no user is
 * stored. Otherwise it shows the loading dialog, wires the refresh, load-more and long-press
 * handlers, and requests page 1. Replies reach handleMsg, which parses each JSON entry into a
 * MyCollect in list and replaces newList's contents only when the request was an initial load. A
 * separate CancelCollectHandler is kept in cleanCollectHandler for cancelling a collection.
 */
package com.telratra.module.discover;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.telratra.R;
import com.telratra.adapter.DiscoverHeathMyCollectAdapter;
import com.telratra.base.BaseActivity;
import com.telratra.common.Utils;
import com.telratra.common.tools.ErrorCodeManager;
import com.telratra.common.tools.NetworkManager;
import com.telratra.common.view.AbHttpItem;
import com.telratra.common.view.AbPullToRefreshListView;
import com.telratra.common.view.CustomDialog;
import com.telratra.entity.DiscoverHeath;
import com.telratra.entity.MyCollect;
import com.telratra.entity.User;
import com.telratra.service.UserService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscoverHeathMyCollectActivity extends BaseActivity {
	
	CustomDialog dialog;
	List newList=new ArrayList();
	List list=new ArrayList();
	AbPullToRefreshListView mPullToRefreshListView;
	DiscoverHeathMyCollectAdapter myAdapter;
	private TextView emptyTips;
	private User user;
	/**
	 * Flag and password are copied from the user before each request.
	 */
	String userFlag="";
	String userPass="";
	int mCurrentPage=1;
	private final int mPages=10;
	int collectPosition=-1;
	/**
	 * handleMsg gets only the JSON, so this records whether the latest request was an initial
	 * load.
	 */
	private boolean ifInitLoadData=true;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discover_heath_my_collect);
		viewInit();
	}

	private void viewInit() {
		Utils.goBack(this);
		user=UserService.getLoginUserInfo(DiscoverHeathMyCollectActivity.this);
		mPullToRefreshListView=(AbPullToRefreshListView) findViewById(R.id.mPullRefreshListView_my_collect);
		emptyTips=(TextView) findViewById(R.id.empty_tips);
		emptyTips.setVisibility(View.GONE);
		// Without a logged-in user no adapter is set and nothing is requested.
		if (user!=null) {
			showLoadingDialog(this);
			pushToRefreshInit();
			collectRequestData(true, mCurrentPage);
		}
		
	}

	/**
	 *  上下拉的初始方法
	 * */
	private void pushToRefreshInit() {
		myAdapter=new DiscoverHeathMyCollectAdapter(DiscoverHeathMyCollectActivity.this, newList);
		mPullToRefreshListView.setAdapter(myAdapter);
		mPullToRefreshListView.setRefreshItem(pullDownRefresh());
		mPullToRefreshListView.setScrollItem(loadMore());
		mPullToRefreshListView.setOnItemLongClickListener(new MyCollectLongClickListener(this));
	}
	
	/**
	 *  刷新
	 * */
	private AbHttpItem pullDownRefresh(){
		// pullDownRefresh is called once, from pushToRefreshInit, so this hides the tip at setup
		// and not on each pull.
		emptyTips.setVisibility(View.GONE);
		AbHttpItem item=new AbHttpItem();
		item.callback=new MyCollectRefreshCallback(this);
		return item;
	}

	/**
	 * 上滑
	 * */
	private AbHttpItem loadMore(){
		AbHttpItem item=new AbHttpItem();
		item.callback=new MyCollectLoadMoreCallback(this);
		return item;
	}
	
	/**
	 * 加载数据
	 * */
	final void collectRequestData(boolean isInitLoad,int mCurrentPage){

		// The mCurrentPage parameter shadows the field, so the requested page is whatever the
		// caller passes.
		if(!NetworkManager.isConnnected(getApplicationContext())){
			mHandler.post(new NetworkErrorRunnable(this));	
		}else{
			// Recorded before the request goes out, so the reply is handled as an initial or a
			// follow-up load.
			ifInitLoadData=isInitLoad;
			// user must be non-null here; viewInit only reaches this call after checking that.
			userFlag=user.getFlag();
			userPass=user.getPassword();
			// A request is sent only if the flag or the password is non-empty.
			if (!userFlag.equals("")||!userPass.equals("")) {
				// A false return means no request went out and no reply will come to dismiss the
				// dialog, so it is dismissed here.
				if (!DiscoverHeath.collectListRequestData(userFlag, userPass,Integer.toString(mCurrentPage),Integer.toString(mPages),isInitLoad, mHandler)) {
					if (mLoadingDialog.isShowing()) {
						mLoadingDialog.dismiss();
					}
				}
			}
		}
	}
	
	Handler cleanCollectHandler=new CancelCollectHandler(this);
	
	
	@Override
	protected void handleMsg(Message msg) {
		JSONObject obj=(JSONObject)msg.obj;
		dismissLoadingDialog();
		// list is rebuilt from each reply; on a non-initial load newList is left untouched here
		// and the parsed page stays in list.
		list.clear();//每次加载时先把list内容清空
		try {
			// A "ReqResult" of "0" is treated as success; a null obj falls through to the error
			// branch.
			if (obj!=null&&obj.getString("ReqResult").equals("0")) {
				JSONArray jsonArray=obj.optJSONArray("ListInformationContent");
				int length=jsonArray.length();
				for (int i = 0; i < length; i++) {
					JSONObject jsonObject=jsonArray.optJSONObject(i);
					String id=jsonObject.optString("ID");
					String title=jsonObject.optString("TITLE");
					String abstracts=jsonObject.optString("ABSTRACT");
					String imageurl=jsonObject.optString("IMAGEURL");
					String click=jsonObject.optString("CLICK");
					String sharenum=jsonObject.optString("SHARENUM");
					String collection=jsonObject.optString("COLLECTION");
					String url=jsonObject.optString("URL");
					String createtime=jsonObject.optString("CREATETIME");
					
					/**实体类*/
					MyCollect m=new MyCollect(id, title,abstracts,imageurl,click,sharenum,collection,url,createtime);
					list.add(m);
				}
				//判断是否是第一次加载，如果是，用从服务器获取的数据替换集合数据
				if(ifInitLoadData){
					newList.clear();
					newList.addAll(list);
				}
				// A successful reply with no entries shows the empty tip.
				if (jsonArray.length()<=0) {
			
					emptyTips.setVisibility(View.VISIBLE);
				}
			}else {
				mCurrentPage--;
				ErrorCodeManager.getInstance().handlError(DiscoverHeathMyCollectActivity.this, obj);
				emptyTips.setVisibility(View.VISIBLE);					
			}
			// The adapter is refreshed on both success and error.
			myAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
			emptyTips.setVisibility(View.VISIBLE);
		}		
	}

	@Override
	protected void onDestroy() {
		// Stops the list's network thread so no reply arrives after the activity is gone.
		mPullToRefreshListView.interrrputNetThread(true);
		super.onDestroy();
	}
	
}
