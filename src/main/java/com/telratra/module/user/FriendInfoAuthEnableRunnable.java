/*
 * Runs after the 120000 ms delay posted by FriendInfoAuthClickListener and re-enables the
 * friend-info mobile field that was locked when the code was requested.
 */
package com.telratra.module.user;

class FriendInfoAuthEnableRunnable implements Runnable {
    final FriendInfoAuthClickListener listener;

    FriendInfoAuthEnableRunnable(FriendInfoAuthClickListener friendInfoAuthClickListener) {
        this.listener = friendInfoAuthClickListener;
    }

    public void run() {
        this.listener.activity.mobilephone_et.setEnabled(true);
    }
}
