/*
 * Plain holder for one row's text views and button, with no behaviour of its own.
 */
package com.telratra.module.user;

import android.widget.Button;
import android.widget.TextView;

final class InfoViewHolder {
    TextView dateView;
    TextView statusView;
    public TextView nameView;
    TextView contentView;
    Button actionButton;
    TextView countView;
}
