/*
 * Shows a web page whose address, back-button text and title arrive as intent extras, and tapping
 * back closes the screen.
 */
package com.telratra.module.discover;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.telratra.R;
import com.telratra.base.BaseActivity;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {
  @Override
  public void onClick(View v) {
    // Only the back button is registered, so any click here finishes the activity.
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.webview);
    Button button =  (Button) this.findViewById(R.id.id_tools_back);
    TextView title = (TextView) this.findViewById(R.id.webview_title);
    WebView webview = (WebView) this.findViewById(R.id.webview);
    Intent intent = this.getIntent();
    String back =  intent.getStringExtra("back");
    String title_msg = intent.getStringExtra("title");
    button.setText(back);
    title.setText(title_msg);
    String detailUrl = intent.getStringExtra("detailUrl");
    button.setOnClickListener(this);
    // A null or empty address leaves the WebView blank. Otherwise WebViewUrlClient receives its
    // navigation callbacks, and JavaScript is enabled on its settings after loading starts.
    if(detailUrl != null && !detailUrl.equals("")){
      webview.setWebViewClient(new WebViewUrlClient(this));
      webview.loadUrl(detailUrl);
      WebSettings mWebSettings=webview.getSettings();  
      mWebSettings.setJavaScriptEnabled(true);  
    }
  }
}
