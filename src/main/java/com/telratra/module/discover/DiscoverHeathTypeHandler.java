/*
 * Builds the category tabs and their list pages from the type-list reply. For each ListInformation
 * entry it makes a centred title cell, posts it to the tab strip through AddTypeViewRunnable, and
 * creates a DiscoverHeathItemFragment whose arguments carry the type ID, page count and first
 * articles. After the loop the pager adapter is attached by a posted SetPagerAdapterRunnable. A
 * failed reply or a parse error shows the default text, and a failed reply also steps mCurrentPage
 * back.
 */
package com.telratra.module.discover;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telratra.common.Utils;
import com.telratra.common.tools.ErrorCodeManager;
import com.telratra.entity.DiscoverHeath;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DiscoverHeathTypeHandler extends Handler {
	final DiscoverHeathActivity activity;

	DiscoverHeathTypeHandler(DiscoverHeathActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		JSONObject obj = (JSONObject) msg.obj;

		// The loading dialog is closed before parsing, so it goes away on success, error and parse
		// failure alike.
		if (activity.mLoadingDialog.isShowing()) {
			activity.mLoadingDialog.dismiss();
		}
		try {
			if (obj != null && obj.getString("ReqResult").equals("0")) {
				// Old tab cells are cleared so a repeated reply does not stack tabs. Here,
				// fragments and tv_titles are only added to.
				activity.mLinearLayout.removeAllViewsInLayout();
				JSONArray heath_array = obj.optJSONArray("ListInformation");
				int heath_array_length = heath_array.length();

				for (int i = 0; i < heath_array.length(); i++) {
					JSONObject itemObj = heath_array.optJSONObject(i);
					String step_title_typename = itemObj
							.optString("TypeName");
					String step_title_typeid = itemObj.optString("TypeID");
					String step_title_typepagecount = itemObj
							.optString("PageCount");
					RelativeLayout linearlayout = new RelativeLayout(activity);
					
					TextView tv_title = new TextView(activity);
					tv_title.setText(step_title_typename);
					tv_title.setTextColor(Color.parseColor("#000000"));
					
					int total_width = Utils.getDeviceWidthInPixels(activity);
					// Text shrinks on wider screens: 1400 px or more gives 11, 1080 to 1399 gives
					// 14, and below 1080 gives 16.
					if (total_width >= 1400) {
						tv_title.setTextSize(11);
					} else if (total_width < 1400 && total_width >= 1080) {
						tv_title.setTextSize(14);
					} else if (total_width < 1080) {
						tv_title.setTextSize(16);
					}
					RelativeLayout.LayoutParams tv_params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					// Without mHandler the method returns mid-loop. The cells already posted stay,
					// and the adapter step is skipped.
					if(activity.mHandler == null){
						return;
					}
						tv_params.addRule(RelativeLayout.CENTER_IN_PARENT);

					linearlayout.addView(tv_title, tv_params);
					// The cell joins the strip when mHandler runs the runnable, not during this
					// loop.
					activity.mHandler.post(new AddTypeViewRunnable(this,heath_array_length,linearlayout));
					
					linearlayout.setOnClickListener(activity);
					// The tag holds the loop index i, and the activity is the click listener for
					// every cell.
					linearlayout.setTag(Integer.valueOf(i));
					activity.tv_titles.add(tv_title);
					// This is the same width formula as AddTypeViewRunnable, so mImageView ends up
					// one cell wide. It is recomputed on each pass with the same result.
					if (heath_array_length < 4) {
						activity.item_width = (int) (activity.mScreenWidth / heath_array_length + 0.5f);
					} else {
						activity.item_width = (int) (activity.mScreenWidth / 4.0 + 0.5);
					}
					activity.mImageView.getLayoutParams().width = activity.item_width;
					
					//数据开始解析
					JSONArray heath_array_update = itemObj
							.optJSONArray("ListInformationContent");
					List itemPager = DiscoverHeath
							.listToHashMap(heath_array_update);
					Bundle mListData = new Bundle();
					mListData.putString("TypeID", step_title_typeid);
					mListData.putString("PageCount", step_title_typepagecount);
					// contentArrayLength is the number of articles in this reply, which the
					// load-more callback turns into its page count.
					mListData.putInt("contentArrayLength",
							heath_array_update.length());
					mListData.putParcelableArrayList("itemPagerArrayList",
							(ArrayList) itemPager);
					// Each category gets its own fragment, added to fragments in the same order as
					// the tab tags.
					DiscoverHeathItemFragment appFragment = new DiscoverHeathItemFragment();
					appFragment.setArguments(mListData);
					activity.fragments.add(appFragment);
				}
				// This is posted after the loop, so setAdapter runs once every fragment exists.
				// setFragments is also called directly when the adapter is already there.
				activity.mHandler.post(new SetPagerAdapterRunnable(this));
				if(activity.fragmentPagerAdapter != null ){
					activity.fragmentPagerAdapter
							.setFragments(activity.fragments);
				}
				if(activity.default_tv != null){
					activity.default_tv.setVisibility(View.INVISIBLE);
				}
				
			} else {
				// The page counter is stepped back after a failed reply.
				activity.mCurrentPage--;
				if(activity.default_tv != null){
					activity.default_tv.setVisibility(View.VISIBLE);
				}
				ErrorCodeManager.getInstance().handlError(activity, obj);
			}
		} catch (JSONException e) {
			// A JSON parse error only shows the default text; ErrorCodeManager is not called.
			if(activity.default_tv != null){
				activity.default_tv.setVisibility(View.VISIBLE);
			}
		}
	}
}
