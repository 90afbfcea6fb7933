/*
 * Click handler on the tag management screen that starts tag creation through the static
 * startTagCreate, the same as the footer handler.
 */
package com.alipay.mobile.bill.list.ui;

import android.view.View;

final class TagsManageActionClickListener implements View.OnClickListener {
    final BillTagsManageActivity activity;

    TagsManageActionClickListener(BillTagsManageActivity activityVar) {
        this.activity = activityVar;
    }

    @Override
    public final void onClick(View v) {
        BillTagsManageActivity.startTagCreate();
    }
}
