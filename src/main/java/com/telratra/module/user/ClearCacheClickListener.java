/*
 * Shows a "cache cleared" toast on the about screen; the click itself deletes no files and clears
 * no cache.
 */
package com.telratra.module.user;

import android.view.View;
import android.widget.Toast;

class ClearCacheClickListener implements View.OnClickListener {
    final UserAboutActivity activity;

    ClearCacheClickListener(UserAboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(activity, "清除缓存成功", Toast.LENGTH_LONG).show();
    }
}
