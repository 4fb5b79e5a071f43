/*
 * Shows the alarm list and a four-slot reminder panel. onStart queries alarm rows through Alarms,
 * binds the cursor to an AlarmListAdapter and raises updataTag. onStop and addNewAlarm close that
 * cursor. The public static maps timeMap and alarmMap, keyed 1 to 4, outlive this activity and are
 * reachable from other classes. When saveState is set, updataAlarms reads alarmMap, writes each
 * slot's next-trigger text into tip1 to tip4, then clears updataTag. The display size read in
 * viewInit sets the column widths and row heights of the panel.
 */
package com.telratra.module.discover;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telratra.R;
import com.telratra.module.discover.tools.reminder.Alarm;
import com.telratra.module.discover.tools.reminder.Alarms;
import com.telratra.module.discover.tools.reminder.ScreenInfo;
import com.telratra.module.discover.tools.reminder.SetAlarm;

import java.util.HashMap;

public class DiscoverToolsReminderActivity extends Activity implements
    View.OnClickListener {
  private ListView mAlarmsList;
  private Cursor mCursor;
  LayoutInflater mFactory;
  public static final String PREFERENCES = "AlarmClock";
  /**
   * width and height come from the default display in viewInit, while screenheight comes from
   * ScreenInfo in onCreate.
   */
  public static int width, height, screenheight;
  CheckBox clockOnOff;
  private TextView yiTime, erTime, sanTime, siTime;
  private Drawable drawable1, drawable2;
  String timeValue;
  public static HashMap timeMap = new HashMap();// 记录往设置存时的时间文本
  public static HashMap alarmMap = new HashMap();// 往设置存时的对象
  public static HashMap getNewAlarmMap = new HashMap();// 往设置取时时时的对象
  static boolean saveState = false;// 设置是否已打开
  /**
   * Set true in onStart and cleared at the end of updataAlarms.
   */
  public static boolean updataTag = false;// 更新视图
  View myindicator;
  ImageView mybarOnOff;
  CheckBox myclockOnOff;
  TextView tip1, tip2, tip3, tip4;
  TextView label1View;
  TextView label2View;

  /**
   * 添加新提醒
   */
  private void addNewAlarm() {
    // The cursor is closed before leaving for SetAlarm, and onStart queries a fresh one when this
    // screen starts again.
    if (mCursor != null) {
      mCursor.close();
    }
    startActivity(new Intent(this, SetAlarm.class));
  }

  final void setTextViewInitData() {
    // Slots are Integer keys 1 to 4, and a missing key passes null as the text.
    yiTime.setText((CharSequence) timeMap.get(1));
    erTime.setText((CharSequence) timeMap.get(2));
    sanTime.setText((CharSequence) timeMap.get(3));
    siTime.setText((CharSequence) timeMap.get(4));
  }

  final void updataAlarms() {// 更新视图
    // Every tip line uses the one shared checkbox state, so all four alarms are enabled or
    // disabled together with it.
    if (saveState) {
      label2View.setText("提醒已开启");
      tip1.setText(updateAlarm(myclockOnOff.isChecked(), mybarOnOff,(Alarm) alarmMap.get(1)));
      tip2.setText(updateAlarm(myclockOnOff.isChecked(), mybarOnOff,(Alarm) alarmMap.get(2)));
      tip3.setText(updateAlarm(myclockOnOff.isChecked(), mybarOnOff,(Alarm) alarmMap.get(3)));
      tip4.setText(updateAlarm(myclockOnOff.isChecked(), mybarOnOff,(Alarm) alarmMap.get(4)));
    } else {
      label2View.setText("提醒已关闭");
    }
    updataTag = false;
  }

  final void updataAlarmsView(HashMap alarmMap) {
    // The arrow depends on the text updateAlarm returns. Text containing 小时 gets arrow_up, and
    // anything else gets arrow_down, including the empty text of a minute-59 alarm. Calling
    // updateAlarm here also re-applies the enable state to each alarm. Slots 3 and 4 are checked
    // only inside the slot-2 branch.
    if (alarmMap.get(1) != null) {
      if (updateAlarm(myclockOnOff.isChecked(), mybarOnOff,
          (Alarm) alarmMap.get(1)).contains("小时")) {
        yiTime.setCompoundDrawables(null, null, null, drawable1);
      } else {
        yiTime.setCompoundDrawables(null, null, null, drawable2);
      }
    }
    if (alarmMap.get(2) != null) {
      if (updateAlarm(myclockOnOff.isChecked(), mybarOnOff,
          (Alarm) alarmMap.get(2)).contains("小时")) {
        erTime.setCompoundDrawables(null, null, null, drawable1);
      } else {
        erTime.setCompoundDrawables(null, null, null, drawable2);
      }
      if (alarmMap.get(3) != null) {
        if (updateAlarm(myclockOnOff.isChecked(), mybarOnOff,
            (Alarm) alarmMap.get(3)).contains("小时")) {
          sanTime.setCompoundDrawables(null, null, null, drawable1);
        } else {
          sanTime.setCompoundDrawables(null, null, null, drawable2);
        }
      }
      if (alarmMap.get(4) != null) {
        if (updateAlarm(myclockOnOff.isChecked(), mybarOnOff,
            (Alarm) alarmMap.get(4)).contains("小时")) {
          siTime.setCompoundDrawables(null, null, null, drawable1);
        } else {
          siTime.setCompoundDrawables(null, null, null, drawable2);
        }
      }
    }
  }

  final void updateIndicatorAndAlarm(boolean enabled, ImageView bar, Alarm alarm) {
    // The indicator image follows enabled, and when enabling, a toast reports the set time and
    // days.
    bar.setImageResource(enabled ? R.drawable.remind_light_on
        : R.drawable.remind_light_off);
    Alarms.enableAlarm(this, alarm.id, enabled);
    if (enabled) {
      SetAlarm.popAlarmSetToast(this, alarm.hour, alarm.minutes,
          alarm.daysOfWeek);
    }
  }

  /**
   * Sets the indicator, computes the next trigger time from the hour, minutes and days of week,
   * and returns the text formatToast builds for that time. An alarm whose minutes field is 59 is
   * disabled whatever enabled says, and it yields an empty string.
   */
  public String updateAlarm(boolean enabled, ImageView bar, Alarm alarm) {
    bar.setImageResource(enabled ? R.drawable.remind_light_on
        : R.drawable.remind_light_off);
    long time = Alarms.calculateAlarm(
        alarm.hour,
        alarm.minutes,
        alarm.daysOfWeek).getTimeInMillis();
    String msg = "";
    if (alarm.minutes != 59) {
      Alarms.enableAlarm(this, alarm.id, enabled);
      msg = SetAlarm.formatToast(this, time);
    } else {
      Alarms.enableAlarm(this, alarm.id, false);
    }
    return msg;
  }

  private void viewInit() {
    // The layout is set here rather than in onCreate, so every findViewById below depends on this
    // line running first.
    this.setContentView(R.layout.discover_health_tools_reminder);
    Button button_return = (Button) findViewById(R.id.id_tools_back);
    Button button_add = (Button) findViewById(R.id.id_reminder_add);
    mAlarmsList = (ListView) findViewById(R.id.alarms_list);
    button_return.setOnClickListener(this);
    button_add.setOnClickListener(this);

    View sencondLine = findViewById(R.id.id_reminder_second_line);
    View thirdLine = findViewById(R.id.id_reminder_third_line);
    View fourthLine = findViewById(R.id.id_reminder_fourth_line);
    sencondLine.setOnClickListener(this);
    thirdLine.setOnClickListener(this);
    fourthLine.setOnClickListener(this);

    Point point = new Point();
    getWindowManager().getDefaultDisplay().getSize(point);
    width = point.x;
    height = point.y;

    label1View = (TextView) findViewById(R.id.id_reminder_no_tip);
    label2View = (TextView) findViewById(R.id.alarms_tip);

    yiTime = (TextView) findViewById(R.id.id_reminder_yi_time);
    erTime = (TextView) findViewById(R.id.id_reminder_er_time);
    sanTime = (TextView) findViewById(R.id.id_reminder_san_time);
    siTime = (TextView) findViewById(R.id.id_reminder_si_time);
    // Each time and tip column gets a quarter of the display width, for example 270 px on a 1080
    // px screen.
    yiTime.setWidth((int) (width / 4.0));
    erTime.setWidth((int) (width / 4.0));
    sanTime.setWidth((int) (width / 4.0));
    siTime.setWidth((int) (width / 4.0));
    ViewGroup.LayoutParams layoutParams = sencondLine.getLayoutParams();
    // Row heights scale from an 800 px reference. On a 1600 px display the second, third and
    // fourth rows get 400, 360 and 300 px.
    layoutParams.height = (int) ((double) height / 800 * 200);
    sencondLine.setLayoutParams(layoutParams);
    ViewGroup.LayoutParams layoutParams1 = thirdLine.getLayoutParams();
    layoutParams1.height = (int) ((double) height / 800 * 180);
    thirdLine.setLayoutParams(layoutParams1);
    ViewGroup.LayoutParams layoutParams2 = fourthLine.getLayoutParams();
    layoutParams2.height = (int) ((double) height / 800 * 150);
    fourthLine.setLayoutParams(layoutParams2);

    tip1 = (TextView) findViewById(R.id.tip_time1);
    tip2 = (TextView) findViewById(R.id.tip_time2);
    tip3 = (TextView) findViewById(R.id.tip_time3);
    tip4 = (TextView) findViewById(R.id.tip_time4);
    tip1.setWidth((int) (width / 4.0));
    tip2.setWidth((int) (width / 4.0));
    tip3.setWidth((int) (width / 4.0));
    tip4.setWidth((int) (width / 4.0));

    myindicator = findViewById(R.id.alarms_my_clock);
    mybarOnOff = (ImageView) myindicator
        .findViewById(R.id.simulate_arrow_indicator);
    // The indicator image and the on/off checkbox live inside the alarms_my_clock view, so they
    // are looked up from it.
    myclockOnOff = (CheckBox) myindicator.findViewById(R.id.clock_onoff);

    drawable1 = getResources().getDrawable(R.drawable.arrow_up);
    drawable2 = getResources().getDrawable(R.drawable.arrow_down);
    // setCompoundDrawables needs drawables whose bounds are already set, so each one is given its
    // intrinsic minimum size here.
    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),
        drawable1.getMinimumHeight());
    drawable2.setBounds(0, 0, drawable2.getMinimumWidth(),
        drawable2.getMinimumHeight());
  }

  /*
   * (non-Javadoc)
   * 点击事件
   * @see android.view.View.OnClickListener#onClick(android.view.View)
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.id_tools_back:
        finish();
        break;
      // The add button and the second and third rows all open SetAlarm.
      case R.id.id_reminder_add:
      case R.id.id_reminder_second_line:
      case R.id.id_reminder_third_line:
        addNewAlarm();
        break;
      default:
        break;
    }
  }

  /*
   * (non-Javadoc)
   * 创建活动
   * @see android.app.Activity#onCreate(android.os.Bundle)
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mFactory = LayoutInflater.from(DiscoverToolsReminderActivity.this);
    ScreenInfo sc = new ScreenInfo(DiscoverToolsReminderActivity.this);
    screenheight = sc.getHeight();
    // viewInit must come before updataAlarms, which reads label2View and the tip views.
    this.viewInit();
    updataAlarms();

  }

  /*
   * (non-Javadoc)
   * 活动停止
   * @see android.app.Activity#onStop()
   */
  @Override
  protected void onStop() {
    super.onStop();
    if (mCursor != null) {
      mCursor.close();
    }
  }

  /*
   * (non-Javadoc)
   * 活动开始
   * @see android.app.Activity#onStart()
   */
  @Override
  protected void onStart() {
    super.onStart();
    updataTag = true;
    // Each start queries fresh alarm rows and swaps in a new adapter, and onStop closes this
    // cursor.
    mCursor = Alarms.getAlarmsCursor(getContentResolver());
    AlarmListAdapter adapter = new AlarmListAdapter(this,
        DiscoverToolsReminderActivity.this, mCursor);
    mAlarmsList.setAdapter(adapter);
  }
}
