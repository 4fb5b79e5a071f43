/*
 * Handles a tap on the weight ruler. It highlights the tapped value, restores the previous one and
 * centres the tapped cell, then recomputes BMI. It shares mWeight_tv and mWeightSelectedFlg with
 * NumberPickerAdapter, which colours the cells from them.
 */
package com.telratra.module.discover;

import com.telratra.R;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.liu.hz.view.HorizontalAdapterView;

import java.util.HashMap;

class WeightItemClickListener implements HorizontalAdapterView.OnItemClickListener {
    final DiscoverToolsWeightActivity activity;

    WeightItemClickListener(DiscoverToolsWeightActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onItemClick(HorizontalAdapterView parent, View view,
                            int position, long id) {
        TextView tv = (TextView) view.findViewById(R.id.custom_ruler_scale);
        tv.setTextColor(activity.getResources().getColor(R.color.blue));
        tv.setTextSize(20);

        // -1 means nothing was selected before. The check for the same position keeps the
        // highlight just applied from being reset.
        if (activity.mWeightSelectedFlg != -1) {
            if (activity.mWeightSelectedFlg != position) {
                activity.mWeight_tv.setTextColor(Color.BLACK);
                activity.mWeight_tv.setTextSize(16);
            }
        }
        activity.mWeight_tv = tv;
        activity.mWeightSelectedFlg = position;

        // Cells are mScreenWidth / 7 wide, so an offset of three widths places the tapped cell in
        // the middle of seven slots.
        activity.mWeightListView.setSelectionFromLeft(position, view
                .getWidth() * 3);
        activity.mWeight = ((HashMap) activity.weightData.get(position)).get(
                "weight").toString();
        // mHeight must already hold a number here, because this listener supplies no default.
        activity.calcBMI(Integer.parseInt(activity.mHeight),
                Integer.parseInt(activity.mWeight),
                DiscoverToolsWeightActivity.mCurrentGender);
    }
}
