/*
 * Runs a countdown on a TextView. Each tick disables the view and shows the tip with the seconds
 * left; when the countdown finishes, the view is re-enabled with a fixed label.
 */
package com.telratra.common.tools;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.telratra.R;

/**
 * 
 * 类名称：MyCountTimer <br>
 * 功能说明：自定义TextView倒计时控制类
 * 
 */
public class MyCountTimer extends CountDownTimer {

    private TextView btn;
    private String strTip;
    private int endStrRid;

    /**
     * The label shown at the end always comes from a fixed resource.
     */
    public MyCountTimer(long millisInFuture, long countDownInterval,
            TextView btn, String strTip) {
        super(millisInFuture, countDownInterval);
        this.btn = btn;
        endStrRid = R.string.reload;
        this.strTip = strTip;
    }

    @Override
    public void onFinish() {
        btn.setText(endStrRid);
        btn.setEnabled(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        btn.setEnabled(false);
        // Integer division truncates: with strTip "Wait" and 59,400 ms left, the view shows
        // "Wait(59s)".
        btn.setText(strTip + "(" + millisUntilFinished / 1000 + "s" + ")");
    }
}
