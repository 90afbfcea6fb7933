/*
 * Long-press listener that builds a two-item menu for a stranger contact and shows it under the
 * given title; $69$1 handles the choice. The first item is Accept (id 1) when acceptPending is
 * set, otherwise Add (id 0). The second item is always Ignore (id 2). These ids must match the
 * switch in $69$1.
 */
package com.alipay.mobile.chatapp.ui;

import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.view.SingleChoiceContextMenu;

import java.util.ArrayList;
import java.util.List;

public class ChatMsgBaseActivity$69 implements View.OnLongClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ChatMsgBaseActivity activity;
    /**
     * The account the menu acts on; $69$1 reads it through this field.
     */
    final ContactAccount val$account;
    final String val$title;

    ChatMsgBaseActivity$69(ChatMsgBaseActivity this$0, String str, ContactAccount contactAccount) {
        this.activity = this$0;
        this.val$title = str;
        this.val$account = contactAccount;
    }

    @Override
    public boolean onLongClick(View arg0) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{arg0}, this, changeQuickRedirect, false, "onLongClick(android.view.View)", new Class[]{View.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            // When the patch proxy handles the call, its boxed Boolean result is returned and no
            // menu is shown.
            return (Boolean) proxyResult.result;
        }
        SingleChoiceContextMenu cmdMenu = new SingleChoiceContextMenu(this.activity);
        // Capacity 2 matches the two items that are always added.
        List<SingleChoiceContextMenu.MenuItem> menuItems = new ArrayList<>(2);
        SingleChoiceContextMenu.MenuItem item = new SingleChoiceContextMenu.MenuItem();
        // acceptPending is read when the long press happens, so the first item follows the current
        // state.
        if (this.activity.acceptPending) {
            item.mItemId = 1;
            item.mItemText = this.activity.getString(R.string.accept);
        } else {
            item.mItemId = 0;
            item.mItemText = this.activity.getString(R.string.add);
        }
        menuItems.add(item);
        SingleChoiceContextMenu.MenuItem item2 = new SingleChoiceContextMenu.MenuItem();
        item2.mItemId = 2;
        item2.mItemText = this.activity.getString(R.string.ignore);
        menuItems.add(item2);
        cmdMenu.showDialog(this.val$title, menuItems, new ChatMsgBaseActivity$69$1(this));
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
