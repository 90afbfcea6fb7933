/*
 * Footer click handler on the tag management screen. Like the action handler, it calls
 * startTagCreate and ignores the clicked view.
 */
package com.alipay.mobile.bill.list.ui;

import android.view.View;

final class TagsManageFooterClickListener implements View.OnClickListener {
    final BillTagsManageActivity activity;

    TagsManageFooterClickListener(BillTagsManageActivity activityVar) {
        this.activity = activityVar;
    }

    @Override
    public final void onClick(View v) {
        BillTagsManageActivity.startTagCreate();
    }
}
