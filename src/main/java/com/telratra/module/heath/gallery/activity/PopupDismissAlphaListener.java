/*
 * When the popup it is attached to closes, sets the activity window's alpha back to 1.0, so the
 * screen returns to full brightness after any dimming applied while the popup was open.
 */
package com.telratra.module.heath.gallery.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

class PopupDismissAlphaListener
        implements
            PopupWindow.OnDismissListener
{
    final GalleryActivity activity;

    PopupDismissAlphaListener(GalleryActivity activity)
    {
        this.activity = activity;

    }

    /**
     * 设置pop消失时屏幕变亮
     */
    public void onDismiss()
    {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1.0f;
        activity.getWindow().setAttributes(lp);
    }
}
