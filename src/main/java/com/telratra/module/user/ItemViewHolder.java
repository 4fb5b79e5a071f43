/*
 * Plain holder for one row's text views and its left and right layouts, with no logic.
 */
package com.telratra.module.user;

import android.widget.LinearLayout;
import android.widget.TextView;

final class ItemViewHolder {
    public TextView contentView;
    public LinearLayout leftLayout;
    public LinearLayout rightLayout;
    public TextView nameView;
    public TextView dateView;
    public TextView countView;
}
