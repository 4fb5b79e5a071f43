/*
 * Shows the user agreement by loading an HTML page bundled in the app's assets into a WebView.
 */
package com.telratra.module.user;

import android.os.Bundle;
import android.webkit.WebView;

import com.telratra.R;
import com.telratra.base.BaseActivity;
import com.telratra.common.Utils;

public class UserAgreementActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.agreement_info);
		Utils.goBack(this);
		WebView webView = (WebView) findViewById(R.id.wv_agreement);
		webView.loadUrl("file:///android_asset/yiban_agreement.html");

	}

}
