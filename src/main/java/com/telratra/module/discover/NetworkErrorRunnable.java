/*
 * Shows a short network-error toast through the activity's application context. As a Runnable, it
 * can be posted to run later.
 */
package com.telratra.module.discover;

import android.widget.Toast;

import com.telratra.common.view.HeadToast;

/*
 * 网络错误提示
 */
class NetworkErrorRunnable implements Runnable{
  final DiscoverHeathMyCollectActivity activity;
  
  NetworkErrorRunnable(DiscoverHeathMyCollectActivity aty){
    activity = aty;
  }
  
  @Override
  public void run() {
    HeadToast.showMsg(activity.getApplicationContext(), "您的网络好像出了问题，请检查", Toast.LENGTH_SHORT);
  }
}
