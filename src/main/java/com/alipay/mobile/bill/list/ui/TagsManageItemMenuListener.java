/*
 * Acts on the choice made in a tag's operation dialog, for the tag captured at construction.
 */
package com.alipay.mobile.bill.list.ui;

import com.alipay.mobile.antui.dialog.AUListDialog;
import com.alipay.mobilebill.common.service.model.resp.BillTagInfo;

final class TagsManageItemMenuListener implements AUListDialog.OnItemClickListener {
    final BillTagsManageActivity activity;
    final BillTagInfo info;

    TagsManageItemMenuListener(BillTagsManageActivity activityVar, BillTagInfo billTagInfo) {
        this.activity = activityVar;
        this.info = billTagInfo;
    }

    @Override
    public final void onItemClick(int position) {
        // Only position 0 deletes the tag. Any other position, such as 1, is ignored, so that
        // choice has no effect here.
        if (position == 0) {
            BillTagsManageActivity.deleteTag(this.activity, this.info);
        }
    }
}
