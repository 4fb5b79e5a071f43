/*
 * Click handler that marks all of the current user's messages as read in the database, then
 * reloads the activity's list and resets the unread state.
 */
package com.telratra.module.user;

import android.view.View;

import com.telratra.MainActivity;
import com.telratra.common.Utils;
import com.telratra.common.tools.ObserversManager;
import com.telratra.dao.db.MessageDao;

class MarkAllReadClickListener implements android.view.View.OnClickListener {
    final MyInfoMessageActivity activity;

    MarkAllReadClickListener(MyInfoMessageActivity myInfoMessageActivity) {
        this.activity = myInfoMessageActivity;
    }

    public void onClick(View v) {
        MessageDao messageDao = new MessageDao();
        messageDao.updateAll(this.activity.user.getFlag());
        Utils.toast(this.activity, "所有标记已读成功");
        this.activity.initAdapter();
        // The counter is zeroed before the notify call, so any observer that reads it during the
        // notification sees 0.
        MainActivity.MY_INFO_COUNT = 0;
        ObserversManager.getInstance().notifyOnMessageUnReadListenerChanged();
    }
}
