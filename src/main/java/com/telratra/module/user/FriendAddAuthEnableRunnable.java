/*
 * Posted with a 120000 ms delay by FriendAddAuthCodeClickListener; when it runs, the add-friend
 * mobile field becomes editable again.
 */
package com.telratra.module.user;

class FriendAddAuthEnableRunnable implements Runnable {
    final FriendAddAuthCodeClickListener listener;

    FriendAddAuthEnableRunnable(FriendAddAuthCodeClickListener friendAddAuthCodeClickListener) {
        this.listener = friendAddAuthCodeClickListener;
    }

    public void run() {
        this.listener.activity.mobilephone_et.setEnabled(true);
    }
}
