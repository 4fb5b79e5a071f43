/*
 * Computes an expected due date and the current pregnancy week from a chosen start date and a
 * cycle length. The date picker callback stores the picked date in mYear, mMonth and mDay, and the
 * spinner stores the cycle length in mDateGap. The calculate button checks the date before calling
 * calECD, which writes both results into text views. The hint labels stay hidden until the first
 * calculation.
 */
package com.telratra.module.discover;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telratra.R;
import com.telratra.base.BaseActivity;
import com.telratra.common.view.HeadToast;
import com.telratra.common.view.Spinner.CustomerSpinner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DiscoverToolsEdcActivity extends BaseActivity implements
    View.OnClickListener,CustomerSpinner.ItemsOnclickListener {
  /**
   * An mYear of 0 means no date has been picked yet, and onClick then refuses to calculate. mMonth
   * is zero-based, as Calendar and DatePicker use it.
   */
  int mYear = 0, mMonth, mDay;
  /**
   * Cycle length in days. The starting value of 28 gives no shift to the 280-day base in calECD.
   */
  private int mDateGap = 28;
  private ArrayList mData = new ArrayList();
  private CustomerSpinner mSpinner;
  private TextView tv_ecdLabel,tv_ecdweekLabel;
  private TextView mChoodeDate_tv,mDate_tv,mWeek_tv;
  EditText mTime_edt;
  private DatePickerDialog mDatePicker;
  
  /*
   * 计算预产期与孕周
   */
  private void calECD(int dateGap){
    lableShow();
    // The Calendar starts at the current moment and only its date fields are replaced, so it keeps
    // the current time of day. The difference from now below is therefore close to a whole number
    // of days.
    Calendar day = Calendar.getInstance();
    day.set(Calendar.YEAR, mYear);
    day.set(Calendar.MONTH, mMonth);
    day.set(Calendar.DAY_OF_MONTH, mDay);
    // The base term of 280 days shifts one day for each day the cycle differs from 28. A 25-day
    // cycle gives 277 and a 30-day cycle gives 282.
    int preSet = 280;
    if (dateGap < 28) {
        preSet = preSet - (28 - dateGap);
    } else if (dateGap > 28) {
        preSet = preSet + (dateGap - 28);
    }
    // The 1000L makes the product a long. For 280 days, preSet * 24 * 3600 is 24,192,000, and the
    // result is 24,192,000,000 ms.
    long start = day.getTimeInMillis() + preSet * 24 * 3600 * 1000L;
    Date ecd = new Date(start);
    Calendar ecdCalendar = Calendar.getInstance();
    ecdCalendar.setTimeInMillis(ecd.getTime());// 预产期
    int ecdY = ecdCalendar.get(Calendar.YEAR);
    int ecdM = ecdCalendar.get(Calendar.MONTH);
    int ecdD = ecdCalendar.get(Calendar.DAY_OF_MONTH);
    mDate_tv.setText(""+ecdY+"年"+(ecdM+1)+"月"+ecdD+"日");
    Date today = new Date();
    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(today.getTime());
    long diff = cal.getTimeInMillis() - day.getTimeInMillis();
    // Both counts truncate toward zero: 20 days elapsed gives week 2 and day2 20.
    int week = (int) Math.floor(diff / (7 * 24 * 3600 * 1000L));// 多少周
    int day2 = (int) Math.floor(diff / (24 * 3600 * 1000L));
    // A start date in the future gives a negative week, which is shown as 0.
    if (week < 0){
      week = 0;
    }
    // More than 14 days past the base term counts as overdue. With a 28-day cycle, a day2 of 295
    // exceeds 294, so the overdue text replaces the week. Its label is hidden again after
    // lableShow made it visible.
    int maxday = preSet + 14;
    if(day2 > maxday){
      mWeek_tv.setText("您的预产期已过");
      tv_ecdweekLabel.setVisibility(View.GONE);
    }else{
      mWeek_tv.setText(week + "周");
    }
  }
  
  /*
   * 初始化月经周期选择列表
   */
  private void initAdapter() {
    // Cycle choices run from 20 to 44 days, 25 entries, so spinner position n maps to 20 + n.
    for (int j = 20; j < 45; j++) {
      mData.add(j);
    }
  }
  
  /*
   * 隐藏临时提示语
   */
  private void lableHide(){
    tv_ecdLabel.setVisibility(View.GONE);
    tv_ecdweekLabel.setVisibility(View.GONE);
  }
  
  
  /*
   * 显示临时提示语
   */
  private void lableShow(){
    tv_ecdLabel.setVisibility(View.VISIBLE);
    tv_ecdweekLabel.setVisibility(View.VISIBLE);
  }
  
  
  /*
   * 控件初始化
   */
  private void viewInit(){
    Button button_bck = (Button) findViewById(R.id.id_tools_back);
    Button button_cal = (Button) findViewById(R.id.id_edctool_button);
    mTime_edt = (EditText) findViewById(R.id.id_edctool_et1);
    tv_ecdLabel = (TextView) findViewById(R.id.id_ecd_lable);
    mChoodeDate_tv = (TextView) findViewById(R.id.id_ecd_choosedate);
    tv_ecdweekLabel = (TextView) findViewById(R.id.id_ecd_weeklable);
    mSpinner = (CustomerSpinner) findViewById(R.id.id_edctool_spinner1);
    mDate_tv =  (TextView) findViewById(R.id.id_ecd_date);
    mWeek_tv =  (TextView) findViewById(R.id.id_ecd_week);
    button_bck.setOnClickListener(this);
    button_cal.setOnClickListener(this);
    mTime_edt.setOnClickListener(this);
    mSpinner.setList(mData);
    mSpinner.setItemClickListener(this);
    mSpinner.setTitle("您的月经周期是多少天");
    Date today = new Date();
    Calendar cal = Calendar.getInstance();
    cal.setTime(today);
    // The picker opens on today's date, and EdcDateSetListener writes the chosen date back into
    // this activity.
    mDatePicker =new DatePickerDialog(this,
        new EdcDateSetListener(this),
        cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),cal.get(Calendar.DAY_OF_MONTH));
  }
  
  /*
   * (non-Javadoc)
   * 列表值变更
   * @see com.telratra.common.view.Spinner.CustomerSpinner.ItemsOnclickListener#ItemOnclick(int)
   */
  @Override
  public void ItemOnclick(int position) {
    int textColor = getResources().getColor(R.color.gray_text);
    mChoodeDate_tv.setTextColor(textColor);
    // The list holds Integer values, so the same entry serves as the label text and, unboxed, as
    // the new cycle length.
    mChoodeDate_tv.setText(mData.get(position).toString());
    mDateGap = (Integer) mData.get(position);
  }
  
  
  /*
   * 按钮点击事件
   * (non-Javadoc)
   * @see android.view.View.OnClickListener#onClick(android.view.View)
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.id_tools_back:
        finish();
        break;
      case R.id.id_edctool_et1:
        if(!mDatePicker.isShowing()){
          mDatePicker.show();
        }
        break;
      case R.id.id_edctool_button:
        if(mYear == 0){
          HeadToast.showMsg(getApplicationContext(), getString(R.string.discover_tool_edc_info_error_date), Toast.LENGTH_SHORT);
        }else if(mDateGap == -1){
          HeadToast.showMsg(getApplicationContext(), getString(R.string.discover_tool_edc_info_error_gap), Toast.LENGTH_SHORT);
        }else{
          calECD(mDateGap);
        }
        break;
      default:
        break;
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
    setContentView(R.layout.discover_health_tools_edctool);
    // viewInit must run first because lableHide touches the label views that it looks up.
    viewInit();
    initAdapter();
    lableHide();
  }
}
