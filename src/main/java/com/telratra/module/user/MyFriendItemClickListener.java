/*
 * Opens FriendInfoActivity for the friend at a fixed list position. It passes the friend's id,
 * name, nickname, ID card and mobile as extras, and starts the screen for a result with request
 * code 1000 on the adapter's mActivity.
 */
package com.telratra.module.user;

import android.content.Intent;
import android.view.View;

import com.telratra.entity.Friend;

class MyFriendItemClickListener implements View.OnClickListener {
    /**
     * The position is fixed when the listener is created, so it must still index the same friend
     * in arrays when the row is tapped.
     */
    private final int position;
    final MyFriendAdapter adapter;

    MyFriendItemClickListener(MyFriendAdapter myFriendAdapter, int position) {
        this.adapter = myFriendAdapter;
        this.position = position;
    }

    public void onClick(View v) {
        // When the list is empty, the tap does nothing.
        if (this.adapter.arrays.size() > 0) {
            String friendId = ((Friend) this.adapter.arrays.get(this.position)).getId();
            String name = ((Friend) this.adapter.arrays.get(this.position)).getName();
            String nickName = ((Friend) this.adapter.arrays.get(this.position)).getNickName();
            String cid = ((Friend) this.adapter.arrays.get(this.position)).getmCid();
            String mobile = ((Friend) this.adapter.arrays.get(this.position)).getmMobile();
            Intent intent = new Intent(this.adapter.mContext, FriendInfoActivity.class);
            intent.putExtra("id", friendId);
            intent.putExtra("name", name);
            intent.putExtra("nickName", nickName);
            intent.putExtra("friendCid", cid);
            intent.putExtra("friendMobile", mobile);
            this.adapter.mActivity.startActivityForResult(intent, 1000);
        }
    }
}
