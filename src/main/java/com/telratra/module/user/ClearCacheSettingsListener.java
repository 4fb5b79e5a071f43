/*
 * Clears locally stored data from settings: it deletes one debug trace log on the SD path, empties
 * the image loader's disk cache, then confirms with a toast.
 */
package com.telratra.module.user;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telratra.common.Utils;

import java.io.File;

class ClearCacheSettingsListener implements View.OnClickListener {
    final Activity activity;

    ClearCacheSettingsListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 清除缓存
        File file = new File(Utils.getSDPath() + "/YiBanEr/"
                + "yiban_debug_info_trace.log");
        // File.delete returns false when the log does not exist; the result is ignored, so a
        // missing file is not an error.
        file.delete();
        // Uses the shared ImageLoader singleton, so images cached by any screen are dropped.
        ImageLoader.getInstance().clearDiscCache();
        Toast.makeText(activity, "清除缓存成功", Toast.LENGTH_LONG).show();      
    }
}
