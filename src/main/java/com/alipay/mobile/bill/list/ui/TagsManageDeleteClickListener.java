/*
 * Row click handler in the tag management list, bound per row to one BillTagInfo. The click goes
 * to startTagDetail with that tag; deletion is reached from the long-press menu's first item
 * instead.
 */
package com.alipay.mobile.bill.list.ui;

import android.view.View;

import com.alipay.mobilebill.common.service.model.resp.BillTagInfo;

final class TagsManageDeleteClickListener implements View.OnClickListener {
    final BillTagsManageActivity.BillTagAdapter item;
    final BillTagInfo info;

    TagsManageDeleteClickListener(BillTagsManageActivity.BillTagAdapter billTagAdapter, BillTagInfo billTagInfo) {
        this.item = billTagAdapter;
        this.info = billTagInfo;
    }

    @Override
    public final void onClick(View v) {
        // Opens the tag's detail page.
        BillTagsManageActivity.startTagDetail(this.info);
    }
}
