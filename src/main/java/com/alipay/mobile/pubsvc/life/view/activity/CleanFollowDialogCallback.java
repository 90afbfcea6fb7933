/*
 * Handles the two outcomes of the clean-follow selection dialog. Cancel only resets
 * CleanFollowHelper and logs. Confirm sends the public IDs selected in the activity's selectDialog
 * to the presenter's cleanFollow behind a progress dialog, then resets and logs.
 */
package com.alipay.mobile.pubsvc.life.view.activity;

import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.pubsvc.life.view.widget.CleanFollowDialog;
import com.alipay.mobile.pubsvc.ui.util.CleanFollowHelper;
import com.alipay.mobile.publicsvc.ppchat.proguard.util.LifeLogUtil;

import java.util.List;

public final class CleanFollowDialogCallback implements CleanFollowDialog.SelectionDialogCallback {
    final LifeServiceActivity activity;

    public CleanFollowDialogCallback(LifeServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel() {
        CleanFollowHelper.reset();
        LifeLogUtil.reportHomeClick(activity);
        LogCatUtil.debug("PP_LifeServiceActivity", "onCancel ");
    }

    @Override
    public final void onConfirm() {
        if (activity.presenter != null) {
            List<String> selectedItems = activity.selectDialog.getSelectedPublicIds();
            // A null or empty selection returns before the reset and click report, so the helper
            // keeps its state. A null presenter skips straight to the reset.
            if (selectedItems == null || selectedItems.size() == 0) {
                return;
            }
            activity.showProgressDialog(null);
            activity.presenter.cleanFollow(selectedItems);
            LogCatUtil.debug("PP_LifeServiceActivity", "onConfirm = " + selectedItems);
        }
        CleanFollowHelper.reset();
        LifeLogUtil.reportHomeClickAlt(activity);
    }
}
