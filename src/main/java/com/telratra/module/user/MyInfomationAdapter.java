/*
 * Binds InfoModel messages to myinformation_item rows and styles each row by its read flag. Rows
 * are recycled through ItemViewHolder. Each bind sets the colors, background, texts and new
 * left-panel listeners for the current position. The static myPosition is shared with
 * MyInfoMessageActivity, which scrolls to it after building a new adapter.
 */
package com.telratra.module.user;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telratra.R;
import com.telratra.common.view.CustomDialog;
import com.telratra.entity.InfoModel;

import java.util.List;

public class MyInfomationAdapter extends BaseAdapter
{
    protected static final String TAG = "MyInfomationAdapter";

    Context mContext;

    CustomDialog cd;

    List arrays = null;

    private Handler handler;

    /**
     * Static, so the value outlives each adapter instance that the activity creates and replaces.
     */
    public static int myPosition;

    public MyInfomationAdapter(Context context, List arrays, Handler handler)
    {
        this.mContext = context;
        this.arrays = arrays;
        this.handler = handler;
    }

    public int getCount()
    {
        // arrays must be non-null; MyInfoMessageActivity always passes a list it has just created.
        return arrays.size();
    }

    public Object getItem(int position)
    {
        // Always null; the listeners receive this adapter and a position instead of an item.
        return null;
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent)
    {

        ItemViewHolder itemHolder = null;

        if (convertView == null)
        {
            itemHolder = new ItemViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.myinformation_item, null);
            itemHolder.countView = (TextView) convertView.findViewById(R.id.title_myinfo_txt);
            itemHolder.nameView = (TextView) convertView.findViewById(R.id.id_txt);
            itemHolder.leftLayout = (LinearLayout) convertView.findViewById(R.id.myinfo_leftmenu);
            itemHolder.rightLayout = (LinearLayout) convertView.findViewById(R.id.myinfo_rightmenu);
            itemHolder.dateView = (TextView) convertView.findViewById(R.id.recent_days);
            itemHolder.contentView = (TextView) convertView.findViewById(R.id.recent_content);
            convertView.setTag(itemHolder);
        }
        else
        {
            itemHolder = (ItemViewHolder) convertView.getTag();
        }

        // Only an isRead of exactly "0" counts as unread, and "0".equals also handles a null flag.
        // "" from a missing ISCLICK, or any other value, is drawn as read.
        if ("0".equals(((InfoModel) arrays.get(position)).getIsRead()))
        {
            // Unread rows get black text and the unread background, and read rows get light grey
            // #d2d2d2 with the normal background. Both branches set all four properties, so a
            // recycled row never keeps the previous row's style.
            itemHolder.countView.setTextColor(Color.parseColor("#000000"));
            itemHolder.dateView.setTextColor(Color.parseColor("#000000"));
            itemHolder.contentView.setTextColor(Color.parseColor("#000000"));
            itemHolder.rightLayout.setBackgroundResource(R.drawable.myinfo_bg_content_unread);
        }
        else
        {
            itemHolder.countView.setTextColor(Color.parseColor("#d2d2d2"));
            itemHolder.dateView.setTextColor(Color.parseColor("#d2d2d2"));
            itemHolder.contentView.setTextColor(Color.parseColor("#d2d2d2"));
            itemHolder.rightLayout.setBackgroundResource(R.drawable.myinfo_bg_content);
        }
        // countView gets the message content, nameView its id, and contentView its push time.
        itemHolder.countView.setText(((InfoModel) arrays.get(position)).getContent());
        itemHolder.nameView.setText(((InfoModel) arrays.get(position)).getId());
        itemHolder.contentView.setText(((InfoModel) arrays.get(position)).getPushTime());

        // Click and long-click are attached to the left panel only and rebuilt on every bind, so
        // recycled rows carry their current position.
        itemHolder.leftLayout.setOnClickListener(new MessageItemClickListener(this, position));

        itemHolder.leftLayout.setOnLongClickListener(new MessageItemLongClickListener(this, position));
        return convertView;
    }

}
