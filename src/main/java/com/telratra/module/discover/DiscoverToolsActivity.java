/*
 * Hub screen that opens one of three health tools: the reminder list, the weight and BMI
 * calculator, or the due-date calculator. onCreate must inflate the layout before viewInit runs,
 * because the button lookups there need the inflated views. Each button then routes to the shared
 * onClick.
 */
package com.telratra.module.discover;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.telratra.R;
import com.telratra.base.BaseActivity;

public class DiscoverToolsActivity extends BaseActivity implements View.OnClickListener {
  /*
   * 界面初始化
   */
  private void viewInit(){
    // All four buttons share this activity as their listener, so onClick tells them apart only by
    // view id.
    final Button button_bck     = (Button) findViewById(R.id.id_tools_back);
    final Button button_edctool = (Button) findViewById(R.id.id_tools_toolButton1);
    final Button button_tools   = (Button) findViewById(R.id.id_tools_toolButton2);
    final Button button_edctime = (Button) findViewById(R.id.id_tools_toolButton3);
    button_bck.setOnClickListener(this);
    button_edctool.setOnClickListener(this);
    button_tools.setOnClickListener(this);
    button_edctime.setOnClickListener(this);
  }
  
  /*
   * (non-Javadoc)
   * 按钮点击事件
   * @see android.view.View.OnClickListener#onClick(android.view.View)
   */
  @Override
  public void onClick(View v) {
    // Stays null for the back button and for unknown ids, so the launch block below does not run
    // for them.
    Intent intent = null;
    switch (v.getId()) {
      case R.id.id_tools_back:
        finish();
        break;
      case R.id.id_tools_toolButton1:
        intent = new Intent(DiscoverToolsActivity.this,
            DiscoverToolsReminderActivity.class);
        intent.putExtra("filter", false);
        break;
      case R.id.id_tools_toolButton2:
        intent = new Intent(DiscoverToolsActivity.this,
            DiscoverToolsWeightActivity.class);
        intent.putExtra("filter", false);
        break;
      case R.id.id_tools_toolButton3:
        intent = new Intent(DiscoverToolsActivity.this,
            DiscoverToolsEdcActivity.class);
        intent.putExtra("filter", false);
        break;
      default:
        break;
    }
    // Each tool screen gets the "filter" extra set to false before it starts. The back case has
    // already finished this screen instead.
    if (intent != null) {
      intent.putExtra("filter", false);
      startActivity(intent);
    }
  }
  
  /*
   * (non-Javadoc)
   * 创建活动
   * @see com.telratra.base.BaseActivity#onCreate(android.os.Bundle)
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.discover_health_tools);
    viewInit();
  }
}
