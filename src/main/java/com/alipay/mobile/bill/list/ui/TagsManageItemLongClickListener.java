/*
 * Long-press handler for a tag row that opens the operation dialog for that row's tag on the
 * adapter's activity.
 */
package com.alipay.mobile.bill.list.ui;

import android.view.View;

import com.alipay.mobilebill.common.service.model.resp.BillTagInfo;

final class TagsManageItemLongClickListener implements View.OnLongClickListener {
    final BillTagsManageActivity.BillTagAdapter item;
    final BillTagInfo info;

    TagsManageItemLongClickListener(BillTagsManageActivity.BillTagAdapter billTagAdapter, BillTagInfo billTagInfo) {
        this.item = billTagAdapter;
        this.info = billTagInfo;
    }

    @Override
    public final boolean onLongClick(View v) {
        BillTagsManageActivity.showTagOperationDialog(this.item.activity, this.info);
        // Returning true consumes the long press, so the view does not go on to deliver a normal
        // click on release.
        return true;
    }
}
