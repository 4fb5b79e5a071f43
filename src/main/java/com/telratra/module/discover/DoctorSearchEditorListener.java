/*
 * Starts a doctor search when the keyboard's search action fires. It copies the edit text into
 * mKey and shows the loading dialog, so mKey is set before requestData runs.
 */
package com.telratra.module.discover;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class DoctorSearchEditorListener implements TextView.OnEditorActionListener {
    final DiscoverDoctorSearchActivity activity;

    DoctorSearchEditorListener(DiscoverDoctorSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 软键盘上的搜索键
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.mKey = activity.mSearch_et.getText().toString();
            activity.showLoadingDialog(activity);

            activity.requestData();
        }

        // Returning false leaves the action unconsumed, so the framework's default handling still
        // runs.
        return false;
    }
}
