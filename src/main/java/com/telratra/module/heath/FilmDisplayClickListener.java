/*
 * Handles clicks inside a display prompt dialog. Any click dismisses the dialog, and only the OK
 * button goes on to open the display for the stored position and the name and value arrays. If the
 * check box is ticked when OK is pressed, saveWifiChoise(false) is stored before the display
 * starts.
 */
package com.telratra.module.heath;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

class FilmDisplayClickListener implements View.OnClickListener {
    final FilmListActivity activity;
    private final Dialog dialog;
    private final CheckBox checkBox;
    private final int position;
    private final String[] nameArray;
    private final String[] valueArray;
    
    FilmDisplayClickListener(final FilmListActivity activity, final Dialog dialog, final CheckBox checkBox, final int position, final String[] nameArray, final String[] valueArray) {
        this.activity = activity;
        this.dialog = dialog;
        this.checkBox = checkBox;
        this.position = position;
        this.nameArray = nameArray;
        this.valueArray = valueArray;
    }
    
    public void onClick(final View v) {
        this.dialog.dismiss();
        // Clicks on any other view id only close the dialog.
        if (v.getId() == com.telratra.R.id.heath_high_image_display_ok) {
            if (this.checkBox.isChecked()) {
                this.activity.saveWifiChoise(false);
            }
            this.activity.start2Display(this.position, this.nameArray, this.valueArray);
        }
    }
}
