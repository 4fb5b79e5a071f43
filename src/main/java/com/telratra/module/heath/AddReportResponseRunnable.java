package com.telratra.module.heath;

import android.widget.Toast;

import com.telratra.R;
import com.telratra.common.net.AppHttpResponse;
import com.telratra.common.tools.ErrorCodeManager;
import com.telratra.common.view.HeadToast;

class AddReportResponseRunnable implements Runnable {
    final BookRecordActivity activity;
    private final AppHttpResponse response;
    private final String code;
    
    AddReportResponseRunnable(final BookRecordActivity activity, final AppHttpResponse response, final String code) {
        this.activity = activity;
        this.response = response;
        this.code = code;
    }
    
    /**
     * The view is re-enabled on every outcome. A response code other than "0" goes to
     * ErrorCodeManager, and the generic toast shows only if it declines. A "0" response acts only
     * for CODE_BOOK_REPORT.
     */
    public void run() {
        this.activity.dismissLoadingDialog();
        this.activity.findViewById(R.id.heath_record_commit_btn).setEnabled(true);
        if (!this.response.getResponeCode().equals("0")) {
            if (!ErrorCodeManager.getInstance().handlError(this.activity, this.response.getJsonObject())) {
                HeadToast.showMsg(this.activity, this.activity.getString(R.string.unuse_netword), Toast.LENGTH_SHORT);
            }
        }
        else if (this.code.equals(BookRecordActivity.CODE_BOOK_REPORT)) {
            this.activity.showToast(this.activity, R.string.book_success, true);
            this.activity.handlerAddReportSuccess(this.activity.mUser, this.activity.text.getText().toString());
            this.activity.finish();
        }
    }
}
