/*
 * Broadcast receiver owned by HealthFragment. It refreshes the logged-in user on the fragment and
 * reveals either the person icon or the friends icon. It writes fragment.mUser even when the
 * lookup returns null, so that field becomes null when no user is logged in.
 */
package com.telratra.module.heath;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.telratra.common.tools.LogManager;
import com.telratra.service.UserService;

class PersonUiStateReceiver extends BroadcastReceiver {
    final HealthFragment fragment;
    
    PersonUiStateReceiver(final HealthFragment fragment) {
        this.fragment = fragment;
    }
    
    /**
     * Acts only on "update_person_friend_ui_state" and only while a user is logged in. The
     * update_ui extra defaults to true and selects which icon becomes visible.
     */
    public void onReceive(final Context context, final Intent intent) {
        if (intent.getAction().equals(HealthFragment.ACTION_UPDATE_PERSON_FRIEND_STATE)) {
            final boolean updateUI = intent.getBooleanExtra(HealthFragment.EXTRA_UPDATE_UI, true);
            this.fragment.mUser = UserService.getLoginUserInfo(this.fragment.getActivity());
            if (this.fragment.mUser != null) {
                // The preferences file name appends the user's flag, which gives each user a
                // separate store; here the store is only opened and logged.
                final SharedPreferences spArchive = this.fragment.getActivity().getSharedPreferences("yiban_newArchive_counts" + this.fragment.mUser.getFlag(), Context.MODE_PRIVATE);
                LogManager.i("HeathFragment", "spArchive=" + spArchive + "");
                LogManager.i("HeathFragment", "mUser=" + this.fragment.mUser + "");
                // Each branch only makes one icon visible; neither branch hides the other icon.
                if (updateUI) {
                    this.fragment.icon_person.setVisibility(View.VISIBLE);
                }
                else {
                    this.fragment.icon_friends.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
