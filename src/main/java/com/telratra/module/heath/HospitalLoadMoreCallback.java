/*
 * On get, requests hospital data for the current key without touching mCurrentPage; update does
 * nothing.
 */
package com.telratra.module.heath;

import com.telratra.common.view.AbHttpCallback;

class HospitalLoadMoreCallback implements AbHttpCallback {
    final HeathLocationHospitalActivity activity;
    
    HospitalLoadMoreCallback(final HeathLocationHospitalActivity activity) {
        this.activity = activity;
    }
    
    public void get() {
        this.activity.requestData(this.activity.mKey);
    }
    
    public void update() {
    }
}
