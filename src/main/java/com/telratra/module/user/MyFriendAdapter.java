/*
 * Binds a list of Friend objects to rows of the message_item layout and recycles row views through
 * InfoViewHolder. Each row shows the friend's name, nickname, mobile, cid and id. Each bind also
 * attaches new click and long-click listeners built from this adapter and the row position.
 * onDataChange swaps in a new list and asks the attached view to redraw.
 */
package com.telratra.module.user;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.telratra.R;
import com.telratra.common.view.CustomDialog;
import com.telratra.common.view.LoadingDialog;
import com.telratra.entity.Friend;

import java.util.List;

public class MyFriendAdapter extends BaseAdapter
{
    Context mContext;

    Activity mActivity;

    LoadingDialog mLoadingDialog;

    CustomDialog cd;

    /**
     * Raw list of Friend objects; getCount and getView assume it is non-null and cast every
     * element to Friend.
     */
    List arrays = null;

    Handler handler;

    private ProgressDialog pd;

    private boolean mIsClickable = true;

    public MyFriendAdapter(Context context, Activity activity, List arrays, Handler handler)
    {
        this.mContext = context;
        this.mActivity = activity;
        this.arrays = arrays;
        this.handler = handler;
        mLoadingDialog = new LoadingDialog(mContext);
    }

    public int getCount()
    {
        return arrays.size();
    }

    public Object getItem(int position)
    {
        // Always null; row data is read straight from arrays by position instead.
        return null;
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent)
    {
        InfoViewHolder holder = null;

        // A new row inflates the layout once and caches its views in the holder tag. Recycled rows
        // reuse those views, so every bind below must set each field again.
        if (convertView == null)
        {
            holder = new InfoViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.message_item, null);
            holder.countView = (TextView) convertView.findViewById(R.id.title_item_txt);
            holder.dateView = (TextView) convertView.findViewById(R.id.publish_date);
            holder.contentView = (TextView) convertView.findViewById(R.id.push_time);
            holder.statusView = (TextView) convertView.findViewById(R.id.push_status);
            holder.actionButton = (Button) convertView.findViewById(R.id.msg_action_btn);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_friendId);
            convertView.setTag(holder);
        }
        else
        {
            holder = (InfoViewHolder) convertView.getTag();
        }

        holder.countView.setText(((Friend) arrays.get(position)).getName());

        String value = ((Friend) arrays.get(position)).getNickName();

        // TextUtils.isEmpty covers both null and "", and setting empty text stops a recycled row
        // from showing the previous friend's nickname.
        if (TextUtils.isEmpty(value))
        {
            holder.dateView.setText("");
        }
        else
        {
            holder.dateView.setText(value);
        }

        holder.contentView.setText(((Friend) arrays.get(position)).getmMobile());

        holder.statusView.setText(((Friend) arrays.get(position)).getmCid());

        // Listeners are replaced on every bind so a recycled view reports its current position,
        // not the one it was created for.
        convertView.setOnClickListener(new MyFriendItemClickListener(this, position));

        holder.nameView.setText(((Friend) arrays.get(position)).getId());
        holder.countView.setText(((Friend) arrays.get(position)).getName());
        holder.nameView.setText(((Friend) arrays.get(position)).getId());

        convertView.setOnLongClickListener(new MyFriendItemLongClickListener(this, position));

        return convertView;

    }

    public void onDataChange(List data)
    {
        // The list reference is replaced, not copied, so later changes the caller makes to data
        // appear on the next redraw.
        this.arrays = data;
        this.notifyDataSetChanged();
    }

    private GestureDetector detector;

    private Button curDel_btn;

    final int FLIP_DISTANCE = 2;

    private float x;

    private float ux;

    public void setClickable(boolean clickable)
    {
        this.mIsClickable = clickable;
    }
}
