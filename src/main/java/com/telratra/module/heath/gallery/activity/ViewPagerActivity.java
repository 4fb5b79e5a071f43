/*
 * Shows image paths in a swipeable pager that opens at a chosen page and lets the user change
 * which ones are selected. The extras datas and selected_datas fill the list and the
 * insertion-ordered set, which the adapter and its toggle listeners modify directly. The index
 * extra picks the first page, with a fallback to the entry matching fileName. On finish, the
 * selection is returned under datas with RESULT_OK, but only if a toggle was tapped.
 */
package com.telratra.module.heath.gallery.activity;

import com.telratra.R;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.telratra.base.BaseActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ViewPagerActivity extends BaseActivity {

	private static final String TAG = "ViewPagerActivity";
	private ViewPager mViewPager;
	private List mDatas = new ArrayList();
	private ImagePagerAdapter mAdapter;

	private Set mSelectedDatas = new LinkedHashSet();
	/**
	 * The selection limit read by ToggleTouchListener and ToggleCheckedListener.
	 */
	static final int MAX_COUNT = 5;


	/**
	 * 根据文件名获取其在数据列表中的位置(有多个匹配时取最后一个)
	 * @param fileName
	 */
	private int getPositionByFileName(String fileName) {

		// Stays 0 when no entry equals fileName, so the pager then opens on the first page.
		int position = 0;
		List  datas = mDatas;
		for (int i = 0; i < datas.size(); i++) {
			String data = (String) datas.get(i);
			if (data.equals(fileName)) {
				position = i;
			}
		}
		return position;
	}

	@Override
	public void finish() {

		// Without any tap no result is set, so the caller receives the default canceled result.
		if (mAdapter.isTouched()) {

			List datas = new ArrayList();
			// Copying from the LinkedHashSet keeps the paths in insertion order: the preselected
			// ones first, then those the user added.
			datas.addAll(mSelectedDatas);


			Intent intent = new Intent();
			intent.putStringArrayListExtra("datas", (ArrayList<String>) datas);
			setResult(RESULT_OK, intent);

		}

		super.finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.gallery_activity_view_pager);
		
		mViewPager =  (ViewPager) findViewById(R.id.vp_viewpager);

		mDatas.addAll(getIntent().getStringArrayListExtra("datas"));

		mSelectedDatas.addAll(getIntent().getStringArrayListExtra("selected_datas"));
		
		String dirPath = getIntent().getStringExtra("dirPath");
		String fileName = getIntent().getStringExtra("fileName");
		
		int index = getIntent().getIntExtra("index", -1);

		// For example, an index extra of 3 opens page 3 directly; when the extra is missing (-1),
		// the page whose entry equals fileName is used.
		int position = (index == -1) ? getPositionByFileName(fileName) : index;

		Log.d(TAG, " oncreate -- datas size : " + mDatas.size() + " mselected datas :"+mSelectedDatas.size()+" fileName : " + fileName);

		mAdapter = new ImagePagerAdapter(ViewPagerActivity.this,dirPath, mDatas, mSelectedDatas);
		mViewPager.setAdapter(mAdapter);

		mViewPager.setCurrentItem(position);
	}
}
