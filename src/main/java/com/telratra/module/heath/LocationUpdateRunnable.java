/*
 * Restores the relocate button's label and enables it. It then shows the hospital name from the
 * Location singleton, or a fixed fallback text when that name is null or empty.
 */
package com.telratra.module.heath;

import com.telratra.entity.Location;

class LocationUpdateRunnable implements Runnable {
    final HeathLocationHospitalActivity activity;
    
    LocationUpdateRunnable(final HeathLocationHospitalActivity activity) {
        this.activity = activity;
    }
    
    public void run() {
        this.activity.mRelocated_btn.setText("\u91cd\u65b0\u5b9a\u4f4d");
        this.activity.mRelocated_btn.setEnabled(true);
        final String hospitalName = Location.getInstance().hospitalName;
        if (hospitalName == null || hospitalName.equals("")) {
            this.activity.mLocatedHospital_tv.setText("\u5b9a\u4f4d\u5931\u8d25");
        }
        else {
            this.activity.mLocatedHospital_tv.setText(hospitalName);
        }
    }
}
