/*
 * Tap handler for one message row. It marks the message as read when needed, then opens
 * InfomationDetailActivity with the message content. Last, it records the tapped position and
 * notifies unread-count observers.
 */
package com.telratra.module.user;

import android.content.Intent;
import android.view.View;

import com.telratra.common.tools.ObserversManager;
import com.telratra.dao.db.MessageDao;
import com.telratra.entity.InfoModel;
import com.telratra.entity.User;
import com.telratra.service.UserService;

class MessageItemClickListener implements View.OnClickListener {
    final MyInfomationAdapter adapter;
    private final int position;

    MessageItemClickListener(MyInfomationAdapter info, int position) {
        this.adapter = info;
        this.position = position;
    }

    public void onClick(View v) {
        InfoModel infoModel = (InfoModel) this.adapter.arrays.get(this.position);
        String id = infoModel.getId();
        String content = infoModel.getContent();
        String isRead = infoModel.getIsRead();
        User user = UserService.getLoginUserInfo(this.adapter.mContext);
        // Only "0" triggers the database write, so tapping a message that is already read skips
        // it; any other value, null included, counts as read.
        if ("0".equals(isRead)) {
            MessageDao messageDao = new MessageDao();
            messageDao.updateByMId(id, user.getFlag());
            this.adapter.notifyDataSetChanged();
        }
        Intent intent = new Intent(this.adapter.mContext, InfomationDetailActivity.class);
        intent.putExtra("infoDetail", content);
        this.adapter.mContext.startActivity(intent);
        // myPosition is static, so it holds the last tapped row across every adapter instance.
        MyInfomationAdapter.myPosition = this.position;
        ObserversManager.getInstance().notifyOnMessageUnReadListenerChanged();
    }
}
