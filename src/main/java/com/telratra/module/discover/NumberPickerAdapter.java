/*
 * Supplies the cells of the activity's height and weight rulers. showHeight chooses the map key
 * that is displayed and which of the activity's selection fields are read and written. Each cell
 * is a seventh of the screen wide. While an init flag is set, the default cell is highlighted when
 * it is bound, its TextView is stored for the click listeners, and the flag is cleared. After
 * that, every bound cell is coloured from the saved selected index.
 */
package com.telratra.module.discover;

import com.telratra.R;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

class NumberPickerAdapter extends BaseAdapter {
    final DiscoverToolsWeightActivity activity;

    private Context context;
    /**
     * Each row is a HashMap from the list that WeightDataLoader fills; the value is shown through
     * toString.
     */
    ArrayList data;
    /**
     * True for the height ruler, false for the weight ruler; it is set once per adapter.
     */
    boolean showHeight;

    public NumberPickerAdapter(DiscoverToolsWeightActivity activity, Context context,
                               ArrayList data, boolean showHeight) {
        this.activity = activity;
        this.context = context;
        this.data = data;
        this.showHeight = showHeight;
    }

    @Override
    public int getCount() {
        return this.data.size();

    }

    @Override
    public Object getItem(int position) {
        return this.data.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NumberViewHolder holder = null;
        // A recycled convertView carries its holder in its tag, so the view lookups and sizing
        // happen only once per cell.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(
                    R.layout.custom_ruler, null);
            holder = new NumberViewHolder();
            holder.layout = (LinearLayout) convertView
                    .findViewById(R.id.custom_ruler_layout);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.layout
                    .getLayoutParams();
            // Seven cells span the screen: 1080 pixels gives 154 per cell, with integer division
            // dropping the remainder. The height is fixed at 200 pixels.
            params.width = activity.mScreenWidth / 7;
            params.height = 200;
            holder.layout.setLayoutParams(params);
            holder.valueView = (TextView) convertView
                    .findViewById(R.id.custom_ruler_scale);
            convertView.setTag(holder);
        } else {
            holder = (NumberViewHolder) convertView.getTag();
        }

        // 设置身高，并设置默认的选中的身高
        if (showHeight) {
            holder.valueView.setText(((HashMap) this.data.get(position)).get(
                    "height").toString());
            if (activity.isHeightInitFlag) {

                // The selected index is one less than the saved position, so mHeightPosition 20
                // selects index 19. It is recomputed on every bind until that cell appears.
                activity.mHeightSelectedFlg = activity.mHeightPosition - 1;

                if (activity.mHeightSelectedFlg == position) {
                    activity.mHeight_tv = holder.valueView;
                    holder.valueView.setTextColor(activity.getResources()
                            .getColor(R.color.blue));
                    holder.valueView.setTextSize(20);
                    // Clearing the flag switches later binds to the branch below.
                    activity.isHeightInitFlag = false;
                }
            } else {
                // Both colour states are set every time, because a recycled cell still carries the
                // styling of its previous position.
                if (activity.mHeightSelectedFlg == position) {
                    holder.valueView.setTextColor(activity.getResources()
                            .getColor(R.color.blue));
                    holder.valueView.setTextSize(20);
                } else {
                    holder.valueView.setTextColor(Color.BLACK);
                    holder.valueView.setTextSize(16);
                }
            }

        } else {
            holder.valueView.setText(((HashMap) this.data.get(position)).get(
                    "weight").toString());
            if (activity.isWeightInitFlag) {

                // Same rule for weight: mWeightPosition 25 selects index 24.
                activity.mWeightSelectedFlg = activity.mWeightPosition - 1;
                if (activity.mWeightSelectedFlg == position) {
                    activity.mWeight_tv = holder.valueView;
                    holder.valueView.setTextColor(activity.getResources()
                            .getColor(R.color.blue));
                    holder.valueView.setTextSize(20);
                    activity.isWeightInitFlag = false;

                    // BMI is computed once, when the default weight cell is first bound; by then
                    // both mHeight and mWeight must parse as integers.
                    activity.calcBMI(
                            Integer.parseInt(activity.mHeight),
                            Integer.parseInt(activity.mWeight),
                            DiscoverToolsWeightActivity.mCurrentGender);
                }
            } else {
                // Restyle every cell, because recycled views keep their old colours.
                if (activity.mWeightSelectedFlg == position) {
                    holder.valueView.setTextColor(activity.getResources()
                            .getColor(R.color.blue));
                    holder.valueView.setTextSize(20);
                } else {
                    holder.valueView.setTextColor(Color.BLACK);
                    holder.valueView.setTextSize(16);
                }
            }

        }

        return convertView;
    }
}
