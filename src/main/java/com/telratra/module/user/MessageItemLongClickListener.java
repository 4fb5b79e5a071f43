/*
 * Long-press handler for a message row. The constructor captures the row's model, id and read
 * flag, plus the logged-in user. A long press opens a bottom confirm dialog whose
 * DeleteMessageConfirmListener reads those fields back through this object.
 */
package com.telratra.module.user;

import android.view.View;

import com.telratra.R;
import com.telratra.common.Utils;
import com.telratra.entity.InfoModel;
import com.telratra.entity.User;
import com.telratra.service.UserService;

class MessageItemLongClickListener implements View.OnLongClickListener {
    final MyInfomationAdapter adapter;
    private final int position;
    InfoModel model;
    final String id;
    final String isRead;
    final User loginUser;

    MessageItemLongClickListener(MyInfomationAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
        // Read once here, so id refers to the item at position when the listener was built.
        this.model = (InfoModel) adapter.arrays.get(position);
        this.id = this.model.getId();
        this.isRead = this.model.getIsRead();
        this.loginUser = UserService.getLoginUserInfo(adapter.mContext);
    }

    public boolean onLongClick(View v) {
        adapter.cd = Utils.showCustomDialog1(this.adapter.mContext, false, "", "删除消息", "取消",
                R.layout.custom_dialog_confirm_bottom1, new DeleteMessageConfirmListener(this, this.position));
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
