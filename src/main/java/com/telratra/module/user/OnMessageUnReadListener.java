/*
 * Callback with no arguments, signalled when the unread-message work completes.
 */
package com.telratra.module.user;

public interface OnMessageUnReadListener
{
    void onMessageUnReadComplete();
}
