/*
 * Context-menu listener that opens a contact screen for the number held in target, with the owning
 * activity as the launch context.
 */
package com.alipay.mobile.chatapp.ui;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.util.AppLaunchUtil;
import com.alipay.mobile.personalbase.view.SingleChoiceContextMenu;

/**
 * Adds the phone number given at construction to the phone's contacts: a new contact (23) or
 * an existing one (24), as chosen from the context menu.
 */
public class ChatMsgBaseActivity$34 implements SingleChoiceContextMenu.ItemChoiceSelectListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ChatMsgBaseActivity activity;
    /**
     * The number given at construction, passed unchanged to both contact screens.
     */
    final String target;

    ChatMsgBaseActivity$34(ChatMsgBaseActivity this$0, String str) {
        this.activity = this$0;
        this.target = str;
    }

    @Override
    public void onItemClick(int itemId) {
        // PatchProxy.proxy gets the first chance at this call; when its result reports
        // isSupported, the body below is skipped.
        if (!PatchProxy.proxy(new Object[]{new Integer(itemId)}, this, changeQuickRedirect, false, "onItemClick(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            switch (itemId) {
                case 23:
                    AppLaunchUtil.goContactAddNew(this.activity, this.target);
                    return;
                case 24:
                    AppLaunchUtil.goContactEdit(this.activity, this.target);
                    return;
                // Any other menu id is ignored.
                default:
                    return;
            }
        }
    }
}
