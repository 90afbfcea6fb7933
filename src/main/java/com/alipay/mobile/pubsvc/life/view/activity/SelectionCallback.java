/*
 * Handles the clean-follow dialog's buttons for LifeFollowFeedsActivity, reading its selectionView
 * and presenter fields directly.
 */
package com.alipay.mobile.pubsvc.life.view.activity;

import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.pubsvc.life.view.widget.CleanFollowDialog;
import com.alipay.mobile.pubsvc.ui.util.CleanFollowHelper;
import com.alipay.mobile.publicsvc.ppchat.proguard.util.LifeLogUtil;

import java.util.List;

public final class SelectionCallback implements CleanFollowDialog.SelectionDialogCallback {


    final LifeFollowFeedsActivity  activity;

    public SelectionCallback(LifeFollowFeedsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // With a presenter, a null or empty selection returns before the helper is reset or the
        // click is logged; otherwise a progress dialog is shown and cleanFollow receives the ids.
        if (activity.presenter != null) {
            List<String> selectPublicId = activity.selectionView.getSelectedPublicIds();
            if (selectPublicId == null || selectPublicId.size() == 0) {
                return;
            }
            activity.showProgressDialog(null);
            activity.presenter.cleanFollow(selectPublicId);
            LogCatUtil.debug("PP_LifeFollowFeedsActivity", "onConfirm = " + selectPublicId);
        }
        CleanFollowHelper.reset();
        LifeLogUtil.reportHomeClickAlt(activity);
    }

    @Override
    public void onCancel() {
        // Cancel always resets the helper and logs, with no presenter call.
        CleanFollowHelper.reset();
        LifeLogUtil.reportHomeClick(activity);
        LogCatUtil.debug("PP_LifeFollowFeedsActivity", "onCancel ");
    }
}
