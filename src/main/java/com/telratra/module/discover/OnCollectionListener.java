/*
 * Callback carrying a collected flag and a message after collecting.
 */
package com.telratra.module.discover;

public interface OnCollectionListener {
    public void onCollected(boolean collected,String msg);
}
