/*
 * Context-menu listener for two location actions. Id 36 sends empty message 0 to the location
 * handler at once. Id 37 shows a toast and stops when the user has quit. Otherwise it asks for
 * confirmation when shareLocationUsers has entries, or sends empty message 1 directly; the
 * dialog's confirm button ($45$1) sends the same message.
 */
package com.alipay.mobile.chatapp.ui;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.personalbase.view.SingleChoiceContextMenu;

public class ChatMsgBaseActivity$45 implements SingleChoiceContextMenu.ItemChoiceSelectListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ChatMsgBaseActivity activity;

    ChatMsgBaseActivity$45(ChatMsgBaseActivity this$0) {
        this.activity = this$0;
    }

    @Override
    public void onItemClick(int index) {
        if (!PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, "onItemClick(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            switch (index) {
                case 36:
                    this.activity.msgActivityHelper.getLocationHandler().sendEmptyMessage(0);
                    return;
                case 37:
                    // This check comes first, so a user who has quit gets the toast even while
                    // others share location.
                    if (this.activity.isUserQuit()) {
                        this.activity.toast(this.activity.getString(R.string.canot_do_this), 1);
                        return;
                    }
                    // A null list and an empty list both skip the dialog.
                    if (this.activity.shareLocationUsers != null && !this.activity.shareLocationUsers.isEmpty()) {
                        // Cancel gets a null listener, so cancelling sends no message.
                        this.activity.alert("", this.activity.getString(R.string.location_share_tip), this.activity.getString(R.string.confirm), new ChatMsgBaseActivity$45$1(this), this.activity.getString(R.string.cancel), null);
                        return;
                    }
                    this.activity.msgActivityHelper.getLocationHandler().sendEmptyMessage(1);
                    return;
                // Other ids are ignored.
                default:
                    return;
            }
        }
    }
}
