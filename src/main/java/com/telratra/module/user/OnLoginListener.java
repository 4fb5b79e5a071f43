/*
 * Callback pair notified when the user logs in and when they log out.
 */
package com.telratra.module.user;

public interface OnLoginListener
{
    void onLogin();
    
    void onLogout();
}
