/*
 * Passes the index picked in a list dialog straight to the activity's startPublish, with no checks
 * of its own.
 */
package com.alipay.mobile.group.view.activity;

import com.alipay.mobile.antui.dialog.AUListDialog;

final class PublishItemClickListener implements AUListDialog.OnItemClickListener {
    final GroupHomeActivity activity;

    PublishItemClickListener(GroupHomeActivity groupHomeActivity) {
        this.activity = groupHomeActivity;
    }

    @Override
    public final void onItemClick(int i) {
        this.activity.startPublish(i);
    }
}
