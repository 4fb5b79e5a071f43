/*
 * Caches a ruler cell's container and value TextView, stored as the convertView tag.
 */
package com.telratra.module.discover;

import android.widget.LinearLayout;
import android.widget.TextView;

class NumberViewHolder {

    TextView valueView;
    LinearLayout layout;

}
