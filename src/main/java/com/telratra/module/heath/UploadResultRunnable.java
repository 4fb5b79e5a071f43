/*
 * Applies one upload result to the UploadPhotoActivity. A code of 3 toasts the failed number, 1
 * stores a success count, -1 toasts a network error and stops, and any other code changes nothing.
 * Then, when the upload is finished, the progress view hides; if the static success count is
 * non-zero, the static form fields, the path list and the adapter are also reset.
 */
package com.telratra.module.heath;

import com.telratra.R;

import java.util.ArrayList;

class UploadResultRunnable implements Runnable {
    final UploadPhotoActivity activity;
    private final int resultCode;
    private final int current;
    private final boolean finished;
    
    UploadResultRunnable(final UploadPhotoActivity activity, final int resultCode, final int current, final boolean finished) {
        this.activity = activity;
        this.resultCode = resultCode;
        this.current = current;
        this.finished = finished;
    }
    
    public void run() {
        // Code 2 skips straight to the finished check.
        if (this.resultCode != 2) {
            if (this.resultCode == 3) {
                final String promptString = this.activity.getStringFormatByLocal(R.string.upload_file_fail_num, this.current);
                this.activity.showToast(this.activity, promptString, true);
            }
            else if (this.resultCode == 1) {
                // The position is stored plus one: a current of 2 stores 3.
                UploadPhotoActivity.setM_UploadSuccessCount(1 + this.current);
            }
            else if (this.resultCode != 0 && this.resultCode == -1) {
                this.activity.showToast(this.activity, R.string.upload_net_error, true);
                return;
            }
        }
        if (this.finished) {
            this.activity.invisibleUploadProgress();
            // Because the count is static, a success stored by any earlier result counts here; for
            // example, a current of 0 stores 1, which triggers the reset.
            if (UploadPhotoActivity.m_UploadSuccessCount != 0) {
                this.activity.showToast(this.activity, R.string.upload_success, true);
                UploadPhotoActivity.m_Department = "";
                UploadPhotoActivity.m_Hospital = "";
                UploadPhotoActivity.m_Date = "";
                UploadPhotoActivity.m_Patient = "";
                this.activity.editdepartment.setText(UploadPhotoActivity.m_Department);
                this.activity.edithospital.setText(UploadPhotoActivity.m_Hospital);
                this.activity.mPatientTv.setText(UploadPhotoActivity.m_Patient);
                UploadPhotoActivity.m_UploadPathList.clear();
                UploadPhotoActivity.setM_UploadSuccessCount(0);
                // An empty list clears the adapter's images after the path list has been emptied.
                this.activity.addDataToAdapter(new ArrayList<>());
            }
        }
    }
}
