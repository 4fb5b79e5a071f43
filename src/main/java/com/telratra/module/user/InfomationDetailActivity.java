/*
 * Shows the text passed in the infoDetail extra. When the text contains 添加亲友, it is cut at its
 * first 添 character and the phrase is redrawn in blue HTML followed by 信息!, and tapping it runs
 * InfomationDetailAddFriendClickListener. Anything after the phrase is dropped; the extra is
 * required, since contains is called on it directly.
 */
package com.telratra.module.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.telratra.R;
import com.telratra.base.BaseActivity;
import com.telratra.common.Utils;

/**
 * 功能说明：消息详细内容
 */
public class InfomationDetailActivity extends BaseActivity {
    private TextView infoDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.infomation_detail_layout);
        // 返回功能实现
        Utils.goBack(this);
        infoDetail = (TextView) findViewById(R.id.message_content_tv);

        Intent intentData = getIntent();
        String detail = intentData.getStringExtra("infoDetail");
        if (detail.contains("添加亲友")) {
            infoDetail.setOnClickListener(new InfomationDetailAddFriendClickListener(this));
            infoDetail.setText(Html.fromHtml(detail.substring(0, detail.indexOf("添"))
                    + "<font color='blue'>添加亲友</font>" + "信息!"));
        } else {
            infoDetail.setText(detail);
        }
    }
}
