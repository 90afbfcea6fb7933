/*
 * Handles the second-level contact menu that PhoneMenuListener opens for a tapped number. Choice
 * 23 sends the number to BaseHelperUtil.goContactAddNew and choice 24 sends it to goContactEdit,
 * both with the adapter's activity; any other id is ignored.
 */
package com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.widget;

import com.alipay.mobile.personalbase.view.SingleChoiceContextMenu;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;

final class ContactMenuListener implements SingleChoiceContextMenu.ItemChoiceSelectListener {
    final FeedDetailAdapter adapter;
    final String phone;

    ContactMenuListener(FeedDetailAdapter feedDetailAdapter, String str) {
        this.adapter = feedDetailAdapter;
        this.phone = str;
    }

    @Override // com.alipay.mobile.personalbase.view.SingleChoiceContextMenu.ItemChoiceSelectListener
    public final void onItemClick(int which) {
        switch (which) {
            case 23:
                BaseHelperUtil.goContactAddNew(this.adapter.activity, this.phone);
                return;
            case 24:
                BaseHelperUtil.goContactEdit(this.adapter.activity, this.phone);
                return;
            default:
                return;
        }
    }
}
