/*
 * Forwards the index chosen in a list dialog to the activity's openPosterMenuUrl, leaving the
 * meaning of the index to the activity.
 */
package com.alipay.mobile.group.view.activity;

import com.alipay.mobile.antui.dialog.AUListDialog;

final class PosterMenuItemClickListener implements AUListDialog.OnItemClickListener {
    final GroupHomeActivity activity;

    PosterMenuItemClickListener(GroupHomeActivity groupHomeActivity) {
        this.activity = groupHomeActivity;
    }

    @Override
    public final void onItemClick(int i) {
        this.activity.openPosterMenuUrl(i);
    }
}
