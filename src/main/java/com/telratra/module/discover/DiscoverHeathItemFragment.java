/*
 * One tab of the health list shows the article maps passed in its arguments in a pull-to-refresh
 * list. Pull-to-refresh and load-more items carry callbacks that hold this fragment, and
 * requestData sends their requests with replies delivered to DiscoverHeathItemHandler. The
 * arguments must carry "itemPagerArrayList", "contentArrayLength" and "TypeID". The fragment stays
 * registered as a collection listener from onCreate to onDestroy. When an article is collected or
 * uncollected elsewhere, it writes "1" or "0" into that item's "iscollection" entry in both list
 * and newList.
 */
package com.telratra.module.discover;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telratra.R;
import com.telratra.adapter.DiscoverHeathItemAdapter;
import com.telratra.common.tools.LogManager;
import com.telratra.common.tools.NetworkManager;
import com.telratra.common.tools.ObserversManager;
import com.telratra.common.view.AbHttpItem;
import com.telratra.common.view.AbHttpQueue;
import com.telratra.common.view.AbPullToRefreshListView;
import com.telratra.entity.DiscoverHeath;
import com.telratra.entity.User;
import com.telratra.service.UserService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DiscoverHeathItemFragment extends Fragment implements OnCollectionListener{
	private Bundle args;	
	private static final String TAG = "DiscoverHeathItemFragment";
	private List itemPagerArrayList=new ArrayList();
	/**
	 * Backing data of the adapter built in onCreateView, so changes to these maps appear on the
	 * list's next redraw.
	 */
	List list=new ArrayList();
	/** 加载数据集 */
	List newList=new ArrayList();
	AbPullToRefreshListView mPullToRefreshListView=null;
	/** 当前页码 */
	int currentPage=1;
	/** 每页行数 */
	int pageCount=20;
	int contentArrayLength;
	private User user;
	private AbHttpQueue mAbHttpQueue=null;
	private String TypeID="";
	private Handler mHandler=new DiscoverHeathItemHandler(this);


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		args = getArguments(); 
		// getArguments must not be null; the parcelled maps are then added to list, which the
		// adapter reads.
		itemPagerArrayList = args.getParcelableArrayList("itemPagerArrayList");
		list.addAll(itemPagerArrayList);
		// Registering here rather than in onCreateView keeps updates flowing while only the view
		// is torn down by the pager.
		registerOnCollectionListener();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View frameLayout=inflater.inflate(R.layout.discover_heath_item, null); 
		// The user is re-read each time the view is built, so later requests carry the current
		// login.
		user=UserService.getLoginUserInfo(getActivity());
		mPullToRefreshListView=(AbPullToRefreshListView) frameLayout.findViewById(R.id.mPullRefreshListView);
		DiscoverHeathItemAdapter adapter=new DiscoverHeathItemAdapter(getActivity(), list);
		mPullToRefreshListView.setAdapter(adapter);
		mPullToRefreshListView.setOnItemClickListener(new DiscoverHeathItemClickListener(this));
		mPullToRefreshListView.setRefreshItem(pushToRefresh());
		mPullToRefreshListView.setScrollItem(loadMore());
		return frameLayout;
	}
	

	@Override
	public void onDestroy() {
		unregisterOnCollectionListener();
		super.onDestroy();
	}

	/*
	 * 加载数据的方法
	 */
	final void requestData(boolean isInitLoad,String _currentPage,String _pageCount){
		// The arguments are re-read on every request; TypeID fills the same slot where the
		// activity sends its condition.
		contentArrayLength=args.getInt("contentArrayLength");
		/** 类型 */
		TypeID=args.getString("TypeID");
		if(!NetworkManager.isConnnected(getActivity())){
			// The offline notice is posted through the handler rather than shown inline.
			mHandler.post(new NetworkErrorToastRunnable(this));
		}else{
			DiscoverHeath.requestData(user, TypeID, _currentPage, _pageCount, mHandler, isInitLoad);
		}
	}

	/*
	 * 下拉刷新
	 */
	private AbHttpItem pushToRefresh() {
		AbHttpItem mAbHttpItem = new AbHttpItem();
		mAbHttpItem.callback = new DiscoverHeathItemRefreshCallback(this);
		return mAbHttpItem;
	}
	
	/*
	 * 按ID查找条目，找不到时返回null
	 */
	private Map findItemById(List blocks,final String id) {
		// Linear scan that returns the first map whose "ID" equals id; every map in the list must
		// have a non-null "ID".
		Map map=null;
		for (Iterator iterator = blocks.iterator(); iterator.hasNext();) {
			map=(Map)iterator.next();
			String _id=(String)map.get("ID");
			if(_id.equals(id))return map;
		}
		return null;

	}

	/*
	 * 当上拉的时候加载更多数据
	 */
	public AbHttpItem loadMore() {
		AbHttpItem mAbHttpItem = new AbHttpItem();
		mAbHttpItem.callback = new DiscoverHeathItemLoadMoreCallback(this);
		return mAbHttpItem;
	}
	
	private void registerOnCollectionListener(){
		ObserversManager.getInstance().registerOnCollectionListener(this);
	}
	
	private void unregisterOnCollectionListener() {
		ObserversManager.getInstance().unRegisterOnCollectionListener(this);
	}


	@Override
	public void onCollected(boolean collected, String item_id) {
		LogManager.d(TAG, " on collected : " + collected + " item id : " + item_id);
		Map map=findItemById(list,item_id);
		LogManager.d(TAG, " on collected :  item : " + map);
		if (map!=null) {
			// Stored as the strings "1" and "0", the same form the web view receives as
			// "iscollection".
			map.put("iscollection",collected?"1":"0");
		}
		
		// newList is updated too, so items loaded later show the same state.
		Map newItem = findItemById(newList,item_id);
		if(newItem!=null){
			newItem.put("iscollection",collected?"1":"0");
		}
	}


	@Override
	public void onDestroyView() {
		// Stops the list's network thread when the view goes away, so no reply is applied to a
		// destroyed view.
		mPullToRefreshListView.interrrputNetThread(true);
		super.onDestroyView();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
