package com.alipay.mobile.group.view.activity;

import com.alipay.mobile.antui.dialog.AUListDialog;
import com.alipay.mobile.common.logging.LogCatLog;

import java.net.MalformedURLException;
import java.net.URISyntaxException;

/**
 * Opens the url behind the chosen dialog item.
 */
final class GroupHomeActivity$22 implements AUListDialog.OnItemClickListener {
    final GroupHomeActivity activity;

    GroupHomeActivity$22(GroupHomeActivity groupHomeActivity) {
        this.activity = groupHomeActivity;
    }

    @Override
    public final void onItemClick(int i) {
        try {
            GroupHomeActivity.openDialogItemUrl(this.activity, i);
        } catch (MalformedURLException e) {
            LogCatLog.e("GroupHomeActivity", e);
        } catch (URISyntaxException e2) {
            LogCatLog.e("GroupHomeActivity", e2);
        }
    }
}
