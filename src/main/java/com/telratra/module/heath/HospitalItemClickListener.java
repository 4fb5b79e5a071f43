/*
 * Returns the picked hospital to the caller. The tapped row's map supplies title and code, which
 * go back as the hospitalName and hospitalCode extras with RESULT_OK before the activity closes.
 */
package com.telratra.module.heath;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class HospitalItemClickListener implements AdapterView.OnItemClickListener {
    final HeathLocationHospitalActivity activity;
    
    HospitalItemClickListener(final HeathLocationHospitalActivity activity) {
        this.activity = activity;
    }
    
    public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
        // The position is shifted down by one, so list position 1 reads entry 0 of mDefaultData.
        HashMap<String, String> map = (HashMap<String, String>) this.activity.mDefaultData.get(position - 1);
        final String hospitalName = map.get("title");
        final String hospitalCode = map.get("code");
        final Intent intent = new Intent();
        intent.putExtra("hospitalName", hospitalName);
        intent.putExtra("hospitalCode", hospitalCode);
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }
}
