/*
 * Item listener for a list dialog that starts photo picking or video recording through the owning
 * activity.
 */
package com.alipay.mobile.chatapp.ui;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.antui.dialog.AUListDialog;

public class ChatMsgBaseActivity$35 implements AUListDialog.OnItemClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The owning activity; both actions go through it or its msgActivityHelper.
     */
    final ChatMsgBaseActivity activity;

    ChatMsgBaseActivity$35(ChatMsgBaseActivity this$0) {
        this.activity = this$0;
    }

    @Override
    public void onItemClick(int index) {
        // When the patch proxy reports isSupported, neither action runs.
        if (!PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, "onItemClick(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            // Index 0 picks photos from the gallery and index 1 records a short video. Any other
            // index does nothing.
            if (index == 0) {
                this.activity.msgActivityHelper.selectPhoto(false);
            } else if (index == 1) {
                this.activity.recordVideo();
            }
        }
    }
}
