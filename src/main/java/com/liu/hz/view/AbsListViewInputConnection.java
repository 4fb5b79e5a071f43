/*
 * Wraps the input connection that an AbsListView gives the keyboard. The Done action hides the
 * soft keyboard. Full-screen reports and key events go to the list view's mDefInputConnection
 * instead of the wrapped target.
 */
package com.liu.hz.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputMethodManager;

class AbsListViewInputConnection extends InputConnectionWrapper {
    /**
     * Owning list view; it supplies the context, window token and default connection used below.
     */
    final AbsListView listView;

    AbsListViewInputConnection(AbsListView listView, InputConnection target, boolean mutable) {
        super(target, mutable);
        this.listView = listView;
    }

    @Override
    public boolean performEditorAction(int editorAction) {
        boolean flag = false;
        // IME_ACTION_DONE: hide the keyboard and report it handled. Every other
        // action returns false.
        if (editorAction == EditorInfo.IME_ACTION_DONE) {
            // The input method service can come back null, so hiding is skipped then, but Done is
            // still reported as handled.
            InputMethodManager inputMethodManager = (InputMethodManager) this.listView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null)
                inputMethodManager.hideSoftInputFromWindow(this.listView.getWindowToken(), 0);
            flag = true;
        }
        return flag;
    }

    @Override
    public boolean reportFullscreenMode(boolean enabled) {
        // This delegates to the list's own default connection, not to the target passed to super.
        return this.listView.mDefInputConnection.reportFullscreenMode(enabled);
    }

    @Override
    public boolean sendKeyEvent(KeyEvent event) {
        return this.listView.mDefInputConnection.sendKeyEvent(event);
    }
}
