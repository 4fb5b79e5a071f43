/*
 * Callback told when adding a friend finishes, receiving that Friend.
 */
package com.telratra.module.user;

import com.telratra.entity.Friend;

public interface OnAddFriendListener
{
    void onAddFriendComplete(Friend friend);
}
