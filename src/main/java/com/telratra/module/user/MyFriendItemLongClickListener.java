/*
 * On a long press, looks up the friend at the stored position and shows a confirmation dialog
 * built by Utils.showCustomDialog1 with the delete_dialog layout. The dialog is kept in the
 * adapter's cd field. RelativeDeleteConfirmListener receives the logged-in user and the friend's
 * id.
 */
package com.telratra.module.user;

import com.telratra.R;
import android.view.View;

import com.telratra.common.Utils;
import com.telratra.entity.Friend;
import com.telratra.entity.User;
import com.telratra.service.UserService;

class MyFriendItemLongClickListener implements View.OnLongClickListener {
    private final int position;
    final MyFriendAdapter adapter;

    MyFriendItemLongClickListener(MyFriendAdapter myFriendAdapter, int position) {
        this.adapter = myFriendAdapter;
        this.position = position;
    }

    public boolean onLongClick(View v) {
        Friend friend = (Friend) this.adapter.arrays.get(this.position);
        String friendId = friend.getId();
        friend.getName();
        User user = UserService.getLoginUserInfo(this.adapter.mContext);
        this.adapter.cd = Utils.showCustomDialog1(this.adapter.mContext, false, "删除亲友后，可能会出现该亲友无权限查看报告的情况，你可以重新添加获得权限", "删除亲友", "取消", R.layout.delete_dialog, new RelativeDeleteConfirmListener(this, user, friendId));
        // Returning true consumes the long press, so no ordinary click is delivered after it.
        return true;
    }
}
