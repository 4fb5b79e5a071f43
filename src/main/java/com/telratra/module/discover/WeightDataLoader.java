/*
 * Fills the activity's heightData and weightData with one HashMap per ruler value, then sends
 * message 0 to uiHandler so WeightActivityHandler can build the pickers.
 */
package com.telratra.module.discover;

import android.os.Message;

import java.util.HashMap;

class WeightDataLoader implements Runnable {
    final DiscoverToolsWeightActivity activity;
    int height;
    int weight;

    WeightDataLoader(DiscoverToolsWeightActivity activity) {
        this.activity = activity;
        this.height = 100;
        this.weight = 30;
    }

    @Override
    public void run() {

        // Runs 121 passes, with height and weight advancing on their own rules.
        for (int i = 0; i <= 120; i++) {
            HashMap<String, Object> mHeightMap = new HashMap<String, Object>();
            HashMap<String, Object> mWeightMap = new HashMap<String, Object>();
            // height is incremented before the test, reaching 101 to 221; only 153 to 221 are
            // kept, which is 69 entries.
            height++;
            if (height > 152) {
                mHeightMap.put("height", height);
                activity.heightData.add(mHeightMap);
            }

            // The post-increment adds 30 to 120, which is 91 entries; later passes add nothing.
            if (weight <= 120) {
                mWeightMap.put("weight", weight++);
                activity.weightData.add(mWeightMap);
            }
        }

        // The message is sent only after both lists are complete.
        Message msg = new Message();
        msg.what = 0;
        activity.uiHandler.sendMessage(msg);
    }
}
