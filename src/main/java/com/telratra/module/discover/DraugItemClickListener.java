/*
 * Opens the tapped drug entry in WebViewActivity with its URL, the back and title strings, and
 * filter set to false.
 */
package com.telratra.module.discover;

import com.telratra.R;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.telratra.entity.Draug;

class DraugItemClickListener implements AdapterView.OnItemClickListener {
    final DiscoverDraugActivity activity;

    DraugItemClickListener(DiscoverDraugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The list position is one ahead of mData: position 1 reads index 0, position 5 reads
        // index 4.
        String detailUrl = ((Draug) activity.mData.get(position - 1)).URL;

        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("detailUrl", detailUrl);
        intent.putExtra("back", activity.getString(R.string.treatment_draug));
        intent.putExtra("title", activity.getString(R.string.home_title));
        intent.putExtra("filter", false);
        activity.startActivity(intent);
    }
}
