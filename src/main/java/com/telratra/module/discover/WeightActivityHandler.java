/*
 * Handles message 0, which WeightDataLoader sends after filling heightData and weightData. It
 * builds and attaches the two NumberPickerAdapters, sets the init flags so the first binds
 * highlight the default cells, and scrolls each ruler to its default. Other message codes are
 * ignored.
 */
package com.telratra.module.discover;

import android.os.Handler;
import android.os.Message;

class WeightActivityHandler extends Handler {
    final DiscoverToolsWeightActivity activity;

    WeightActivityHandler(DiscoverToolsWeightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.mHeightAdapter = new NumberPickerAdapter(activity,
                        activity, activity.heightData, true);
                activity.mWeightAdapter = new NumberPickerAdapter(activity,
                        activity, activity.weightData, false);
                activity.mHeightListView
                        .setAdapter(activity.mHeightAdapter);
                activity.mWeightListView
                        .setAdapter(activity.mWeightAdapter);
                // The flags are read by NumberPickerAdapter.getView and cleared there once the
                // default cell is bound.
                activity.isHeightInitFlag = true;
                activity.isWeightInitFlag = true;

                // Scrolling happens only when mHeightPosition is at least 7. The cell at
                // mHeightPosition goes four widths from the left, so the highlighted index
                // mHeightPosition - 1 sits three widths in, the middle slot. For example, 1080 / 7
                // = 154, and 154 * 4 = 616.
                int leftHeight = activity.mHeightPosition - 4;
                if (leftHeight >= 3) {
                    activity.mHeightListView.setSelectionFromLeft(
                            activity.mHeightPosition,
                            (activity.mScreenWidth / 7 * 4));
                }

                // Same rule for the weight ruler.
                int leftWeight = activity.mWeightPosition - 4;
                if (leftWeight >= 3) {
                    activity.mWeightListView.setSelectionFromLeft(
                            activity.mWeightPosition,
                            (activity.mScreenWidth / 7 * 4));
                }
                break;
            default:
                break;
        }
    }
}
