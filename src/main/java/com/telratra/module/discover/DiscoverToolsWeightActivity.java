/*
 * Computes BMI and an ideal weight from a height and a weight chosen in two horizontal lists, with
 * gender taken from a radio group. initData starts WeightDataLoader on a new thread. uiHandler is
 * a WeightActivityHandler bound to this activity. The two list click listeners and
 * GenderCheckedListener each hold this activity too. calcBMI classifies the value and hands text
 * to output, which fills the two result views.
 */
package com.telratra.module.discover;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.liu.hz.view.HorizontalAdapterView;
import com.liu.hz.view.HorizontalListView;
import com.telratra.R;
import com.telratra.base.BaseActivity;
import com.telratra.common.tools.DeviceManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class DiscoverToolsWeightActivity extends BaseActivity implements
    View.OnClickListener {
  Handler uiHandler = new WeightActivityHandler(this);
  private TextView mCurrentInfo_tv;
  private Button mBack_btn;
  NumberPickerAdapter mHeightAdapter;
  NumberPickerAdapter mWeightAdapter;
  HorizontalListView mHeightListView;
  HorizontalListView mWeightListView;
  TextView mHeight_tv, mWeight_tv;
  int mHeightPosition = 61;
  int mWeightPosition = 21;
  int mHeightSelectedFlg = -1;
  int mWeightSelectedFlg = -1;
  /**
   * Static, so the gender choice is shared by every instance and outlives a single one. It starts
   * at 1.
   */
  static int mCurrentGender = 1; // male=0 female=1
  String mHeight = "213", mWeight = "50";
  ArrayList heightData = new ArrayList();
  ArrayList weightData = new ArrayList();
  int mScreenWidth;
  private TextView mIdealWeight_tv;
  boolean isHeightInitFlag, isWeightInitFlag;

  /*
   * 计算BMI值
   */
  final void calcBMI(int height, int weight, int gender) {
    // A point for the decimals in every locale, as parseDouble below reads it.
    DecimalFormat myformat = new DecimalFormat("###.0", DecimalFormatSymbols.getInstance(Locale.US));
    // Multiplying by 0.0001 turns a squared height in centimetres into square metres. For example,
    // 170 cm and 65 kg give 65 / 2.89 ≈ 22.49.
    double BMI = weight * 1.0 / (height * height * 0.0001);
    // The formatter rounds to one decimal, so 22.49 becomes 22.5 before classification.
    double out_BMI = Double.parseDouble(myformat.format(BMI));
    int ideal_weight = getidealWeight(height, gender);
    // The branches are tested top down. Exactly 27 fails the I-degree test and lands in the
    // pre-obese branch at >= 24, and exactly 18.5 falls through to underweight.
    if (out_BMI >= 40) {
      output("Ⅲ度肥胖", out_BMI, ideal_weight);
    } else if (out_BMI >= 30 && out_BMI < 40) {
      output("II度肥胖", out_BMI, ideal_weight);
    } else if (out_BMI > 27 && out_BMI < 30) {
      output("I度肥胖", out_BMI, ideal_weight);
    } else if (out_BMI >= 24) {
      output("肥胖前期", out_BMI, ideal_weight);
    } else if (out_BMI > 18.5 && out_BMI < 24) {
      output("身材不错，注意保持", out_BMI, ideal_weight);
    } else {
      output("体重过低", out_BMI, ideal_weight);
    }
  }

  /*
   * 后台初始化数据
   */
  private void initData() {
    new Thread(new WeightDataLoader(this)).start();
  }

  private HorizontalAdapterView.OnItemClickListener heightItemClickListener = new HeightItemClickListener(this);
  private HorizontalAdapterView.OnItemClickListener weightItemClickListener = new WeightItemClickListener(this);

  /*
   * 视图初始化
   */
  private void initViews() {
    mScreenWidth = DeviceManager.getDeviceWidthInPixels(this);
    mHeightListView = (HorizontalListView) this
        .findViewById(android.R.id.list);
    mWeightListView = (HorizontalListView) this.findViewById(R.id.mHorizontalListView1);
    mHeightListView.setOnItemClickListener(heightItemClickListener);
    mWeightListView.setOnItemClickListener(weightItemClickListener);
  }

  /*
   * 结果输出
   */
  private void output(String current, double BMI, int afit_weight) {
    mIdealWeight_tv.setText(afit_weight + "KG");
    mCurrentInfo_tv.setText("您的体质指数是" + BMI + ",(正常18.5-24.99)\n" + current);
  }

  /*
   * 计算理想体重
   */
  private int getidealWeight(int height, int gender) {
    double weight = 0.0;
    if (gender == 0) {
      // The base is 50.0 kg for gender 0 and 45.5 kg otherwise, plus 2.3 kg per 2.54 cm above 152
      // cm. After rounding, 170 cm gives 66 for gender 0 and 62 otherwise.
      weight = 50.0 + (height - 152) * 2.3 / 2.54;
    } else {
      weight = 45.5 + (height - 152) * 2.3 / 2.54;
    }
    return (int) Math.round(weight);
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

      default:
        break;
    }
  }

  /*
   * 重写创建活动
   * (non-Javadoc)
   * @see com.telratra.base.BaseActivity#onCreate(android.os.Bundle)
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.discover_health_tools_weight);
    mBack_btn = (Button) findViewById(R.id.id_tools_back);
    mBack_btn.setOnClickListener(this);
    // The loader thread starts before the result views below are looked up.
    initData();
    initViews();
    mIdealWeight_tv = (TextView) this.findViewById(R.id.id_mtools_idealweight);
    mCurrentInfo_tv = (TextView) this.findViewById(R.id.id_mtools_score);
    RadioGroup group_gender = (RadioGroup) findViewById(R.id.id_mtools_gender_radiogroup);
    // GenderCheckedListener, which holds this activity, handles gender changes.
    group_gender.setOnCheckedChangeListener(new GenderCheckedListener(this));
  }
}
