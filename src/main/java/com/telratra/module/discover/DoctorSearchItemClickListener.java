/*
 * Opens the tapped doctor's page by starting WebViewActivity with the Doctor's URL, the back and
 * title strings, and filter set to false.
 */
package com.telratra.module.discover;

import com.telratra.R;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.telratra.entity.Doctor;

class DoctorSearchItemClickListener implements AdapterView.OnItemClickListener {
    final DiscoverDoctorSearchActivity activity;

    DoctorSearchItemClickListener(DiscoverDoctorSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The tap is ignored while no doctors are loaded.
        if (activity.mDoctorData.size() > 0) {
            // The position indexes mDoctorData directly, with no offset, unlike
            // DraugItemClickListener.
            String detailUrl = ((Doctor) activity.mDoctorData.get(position)).URL;

            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("detailUrl", detailUrl);
            intent.putExtra("back", activity.getString(R.string.tabBar_discover));
            intent.putExtra("title", activity.getString(R.string.medic_title));
            intent.putExtra("filter", false);
            activity.startActivity(intent);
        }
    }
}
