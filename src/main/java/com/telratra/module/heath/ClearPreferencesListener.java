/*
 * When the dialog's OK is pressed, this wipes every entry in the fragment's SharedPreferences and
 * commits synchronously. It then rebuilds the scroll view text so the text reflects the cleared
 * preferences.
 */
package com.telratra.module.heath;

import android.content.SharedPreferences;

import com.telratra.common.view.AlertDialog;

class ClearPreferencesListener implements AlertDialog.okOnclickListener {
    final HealthFragment fragment;
    
    ClearPreferencesListener(final HealthFragment fragment) {
        this.fragment = fragment;
    }
    
    public void okOnclick() {
        final SharedPreferences.Editor edit = this.fragment.sp.edit();
        edit.clear();
        edit.commit();
        this.fragment.initScrollViewText();
    }
}
