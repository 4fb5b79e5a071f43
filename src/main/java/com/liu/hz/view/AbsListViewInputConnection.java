package com.liu.hz.view;

import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputMethodManager;

/**
 * Key events and the fullscreen report go to the list's own mDefInputConnection rather than the
 * wrapped target.
 */
class AbsListViewInputConnection extends InputConnectionWrapper {
    final AbsListView listView;

    AbsListViewInputConnection(AbsListView paramAbsListView, InputConnection paramInputConnection, boolean paramBoolean) {
        super(paramInputConnection, paramBoolean);
        this.listView = paramAbsListView;
    }

    @Override
    public boolean performEditorAction(int paramInt) {
        boolean flag = false;
        // 6 is EditorInfo.IME_ACTION_DONE: hide the keyboard and report it handled. Every other
        // action returns false.
        if (paramInt == 6) {
            // "input_method" is Context.INPUT_METHOD_SERVICE.
            InputMethodManager inputMethodManager = (InputMethodManager) this.listView.getContext().getSystemService("input_method");
            if (inputMethodManager != null)
                inputMethodManager.hideSoftInputFromWindow(this.listView.getWindowToken(), 0);
            flag = true;
        }
        return flag;
    }

    @Override
    public boolean reportFullscreenMode(boolean paramBoolean) {
        return this.listView.mDefInputConnection.reportFullscreenMode(paramBoolean);
    }

    @Override
    public boolean sendKeyEvent(KeyEvent paramKeyEvent) {
        return this.listView.mDefInputConnection.sendKeyEvent(paramKeyEvent);
    }
}
