/*
 * On get, resets mCurrentPage to 0 and requests hospital data for the current key again, so a
 * refresh restarts from page 0; update does nothing.
 */
package com.telratra.module.heath;

import com.telratra.common.view.AbHttpCallback;

class HospitalRefreshCallback implements AbHttpCallback {
    final HeathLocationHospitalActivity activity;
    
    HospitalRefreshCallback(final HeathLocationHospitalActivity activity) {
        this.activity = activity;
    }
    
    public void get() {
        this.activity.mCurrentPage = 0;
        this.activity.requestData(this.activity.mKey);
    }
    
    public void update() {
    }
}
