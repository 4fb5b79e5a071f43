package com.telratra.module.heath;

import com.telratra.common.tools.utils.PinYinUtil;
import com.telratra.module.heath.helper.UploaderHelper;

class UploadDataLoadRunnable implements Runnable {
    final UploadPhotoActivity activity;
    
    UploadDataLoadRunnable(final UploadPhotoActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Both local lists are loaded and spelled before MSG_INIT_AUTO_ADAPTER is queued, so its
     * handler sees all four fields filled. mType is set to Hospital just before the remote request starts.
     */
    public void run() {
        this.activity.mHospitals = this.activity.mHelper.getDataFromLocal(UploaderHelper.Type.Hospital);
        this.activity.mDepartments = this.activity.mHelper.getDataFromLocal(UploaderHelper.Type.Department);
        this.activity.mParseHospitalList = PinYinUtil.getHanziSpellList(this.activity.mHospitals);
        this.activity.mParseDepartmentList = PinYinUtil.getHanziSpellList(this.activity.mDepartments);
        this.activity.mHandler.sendEmptyMessageDelayed(UploadPhotoActivity.MSG_INIT_AUTO_ADAPTER, 0L);
        this.activity.mType = UploaderHelper.Type.Hospital;
        this.activity.requestHospitalDataDepartmentFromRemote();
    }
}
