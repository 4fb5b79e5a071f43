/*
 * Confirm action for deleting a relative. It first closes the adapter's dialog. When the device is
 * online, it sends request 11003 carrying the user's flag, password and the relative's id.
 * Offline, it only shows a network-error toast.
 */
package com.telratra.module.user;

import android.view.View;
import android.widget.Toast;

import com.telratra.common.tools.NetworkManager;
import com.telratra.common.tools.RequestManager;
import com.telratra.common.view.CustomDialog;
import com.telratra.common.view.HeadToast;
import com.telratra.entity.User;

import org.json.JSONException;
import org.json.JSONObject;

class RelativeDeleteConfirmListener implements CustomDialog.OnConfirmClick {
    final MyFriendItemLongClickListener parent;
    private final User user;
    private final String relativesId;

    RelativeDeleteConfirmListener(MyFriendItemLongClickListener parent, User user, String relativesId) {
        this.parent = parent;
        this.user = user;
        this.relativesId = relativesId;
    }

    public void onClick(View v) {
        // cd may be null when no dialog was stored, so the dismiss is guarded.
        if (this.parent.adapter.cd != null) {
            this.parent.adapter.cd.dismiss();
        }
        if (NetworkManager.isConnnected(this.parent.adapter.mContext)) {
            this.parent.adapter.mLoadingDialog.show();
            //调用11003协议
            JSONObject jsonobj = new JSONObject();
            try {
                jsonobj.put("UserFlag", this.user.getFlag());
                jsonobj.put("UserPwd", this.user.getPassword());
                jsonobj.put("RelativesID", this.relativesId);
                // The RequestManager is built on the adapter's handler, so the reply goes there;
                // nothing here removes the relative from the list itself.
                new RequestManager(this.parent.adapter.handler).Request("11003", jsonobj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            this.parent.adapter.notifyDataSetChanged();
            // isShowing guards the hide call, so it only runs on a dialog that is still visible.
            if (this.parent.adapter.mLoadingDialog.isShowing()) {
                this.parent.adapter.mLoadingDialog.hide();
            }
        } else {
            HeadToast.showMsg(this.parent.adapter.mContext, "您的网络好像出了问题，请检查", Toast.LENGTH_SHORT);
        }
    }
}
