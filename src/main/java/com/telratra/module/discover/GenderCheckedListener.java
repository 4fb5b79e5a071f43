/*
 * Recomputes BMI whenever the gender radio changes. It maps the checked button's text to the
 * static mCurrentGender and calls calcBMI with the chosen height and weight, using 160 and 50 for
 * whichever has not been picked yet.
 */
package com.telratra.module.discover;

import android.widget.RadioButton;
import android.widget.RadioGroup;

class GenderCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final DiscoverToolsWeightActivity activity;

    GenderCheckedListener(DiscoverToolsWeightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int radioButtonId = group.getCheckedRadioButtonId();
        RadioButton rb = (RadioButton) activity
                .findViewById(radioButtonId);
        // Only the exact text "♂男性" gives 0; any other checked button gives 1. Because the field
        // is static, the value is shared by every instance of the activity.
        if ("♂男性".equals(rb.getText().toString())) {
            DiscoverToolsWeightActivity.mCurrentGender = 0;
        } else {
            DiscoverToolsWeightActivity.mCurrentGender = 1;
        }

        // The four branches cover every null combination; for example, mHeight "175" with mWeight
        // null calls calcBMI(175, 50, gender). A non-numeric string makes Integer.parseInt throw.
        if (activity.mHeight == null && activity.mWeight == null) {
            activity.calcBMI(160, 50,
                    DiscoverToolsWeightActivity.mCurrentGender);
        } else if (activity.mHeight == null && activity.mWeight != null) {
            activity.calcBMI(160,
                    Integer.parseInt(activity.mWeight),
                    DiscoverToolsWeightActivity.mCurrentGender);
        } else if (activity.mHeight != null && activity.mWeight == null) {
            activity.calcBMI(Integer.parseInt(activity.mHeight),
                    50, DiscoverToolsWeightActivity.mCurrentGender);
        } else if (activity.mHeight != null && activity.mWeight != null) {
            activity.calcBMI(Integer.parseInt(activity.mHeight),
                    Integer.parseInt(activity.mWeight),
                    DiscoverToolsWeightActivity.mCurrentGender);
        }
    }
}
