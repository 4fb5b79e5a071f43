/*
 * Confirm action of the delete-message dialog opened by MessageItemLongClickListener. It deletes
 * the message from the database, removes the same entry from the adapter's list, shows a success
 * toast and redraws the list.
 */
package com.telratra.module.user;

import android.view.View;
import android.widget.Toast;

import com.telratra.common.view.CustomDialog;
import com.telratra.dao.db.MessageDao;

class DeleteMessageConfirmListener implements CustomDialog.OnConfirmClick {
    final MessageItemLongClickListener parent;
    private final int position;

    DeleteMessageConfirmListener(MessageItemLongClickListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    public void onClick(View v) {
        MessageDao messageDao = new MessageDao();
        messageDao.deleteByMId(this.parent.id, this.parent.loginUser.getFlag());
        // position was fixed when the long press was handled, so it must still point at the same
        // item; removing it shifts later items down by one.
        this.parent.adapter.arrays.remove(this.position);
        Toast.makeText(this.parent.adapter.mContext, "删除消息成功", Toast.LENGTH_SHORT).show();
        this.parent.adapter.notifyDataSetChanged();
    }
}
