/*
 * Refreshes the unread message count for the fragment's user. It reads the count from MessageDao
 * into the static MainActivity.MY_INFO_COUNT, sets the isHasNewInfo flag and passes the count to
 * the fragment for display.
 */
package com.telratra.module.user;

import com.telratra.MainActivity;
import com.telratra.dao.db.MessageDao;

class UnReadCountRunnable implements Runnable {
    final UserFragment fragment;

    UnReadCountRunnable(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
    	// Without a user there is no flag to query by, so nothing is updated and the old static
    	// values remain.
    	if(fragment.user != null) {
            MainActivity.MY_INFO_COUNT = new MessageDao()
                    .selectUnReadCount(fragment.user.getFlag());
            // Any positive count sets the new-info flag; for example, 3 gives true and 0 gives
            // false.
            if (MainActivity.MY_INFO_COUNT > 0) {
                MainActivity.isHasNewInfo = true;
            } else {
                MainActivity.isHasNewInfo = false;
            }
            fragment.initUnReadInfoCount(MainActivity.MY_INFO_COUNT);
    	}
    }
}
