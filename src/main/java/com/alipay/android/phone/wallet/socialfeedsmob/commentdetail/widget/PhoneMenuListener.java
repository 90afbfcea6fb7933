/*
 * Acts on the choice made in the phone-number menu that FeedDetailAdapter shows. Choice 16 copies
 * the number, 21 passes it to BaseHelperUtil.goCall, and 22 opens a second menu with items 23 and
 * 24 on the adapter's shared contextMenu, where ContactMenuListener handles the choice. Other ids
 * do nothing.
 */
package com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

import com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.view.FeedDetailActivity;
import com.alipay.android.phone.wallet.socialfeedsmob.util.ContextMenuItemFactory;
import com.alipay.mobile.personalbase.view.SingleChoiceContextMenu;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;

import java.util.ArrayList;
import java.util.List;

final class PhoneMenuListener implements SingleChoiceContextMenu.ItemChoiceSelectListener {
    final FeedDetailAdapter adapter;
    final String phone;

    PhoneMenuListener(FeedDetailAdapter feedDetailAdapter, String str) {
        this.adapter = feedDetailAdapter;
        this.phone = str;
    }

    @Override // com.alipay.mobile.personalbase.view.SingleChoiceContextMenu.ItemChoiceSelectListener
    public final void onItemClick(int which) {
        switch (which) {
            case 16:
                Context context = this.adapter.activity;
                String textStr = this.phone;
                // From API 11 (HONEYCOMB) on, the content ClipboardManager receives a plain-text
                // ClipData with no label. Older devices fall back to setText on the text
                // ClipboardManager. "clipboard" is the value of Context.CLIPBOARD_SERVICE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService("clipboard");
                    clipboardManager.setPrimaryClip(ClipData.newPlainText(null, textStr));
                    return;
                }
                android.text.ClipboardManager clipboardManager2 = (android.text.ClipboardManager) context.getSystemService("clipboard");
                clipboardManager2.setText(textStr);
                return;
            case 21:
                BaseHelperUtil.goCall(this.phone, this.adapter.activity);
                return;
            case 22:
                // Reuses the adapter's menu and creates one only if none exists yet. The submenu
                // gets the same number as its title.
                if (this.adapter.contextMenu == null) {
                    this.adapter.contextMenu = new SingleChoiceContextMenu(this.adapter.activity);
                }
                FeedDetailActivity host = this.adapter.activity;
                List<SingleChoiceContextMenu.MenuItem> items = new ArrayList<>();
                items.add(ContextMenuItemFactory.createMenuItem(23, host));
                items.add(ContextMenuItemFactory.createMenuItem(24, host));
                this.adapter.contextMenu.showDialog(this.phone, items, new ContactMenuListener(this.adapter, this.phone));
                return;
            default:
                return;
        }
    }
}
