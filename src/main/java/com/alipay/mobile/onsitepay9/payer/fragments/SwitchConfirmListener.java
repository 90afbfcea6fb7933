/*
 * Positive-button listener for the plain stop dialog in FragmentAdapter.showSwitchDialog; it
 * reports the confirm click and turns on-site pay off, with the switch callback passed through.
 */
package com.alipay.mobile.onsitepay9.payer.fragments;

import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.onsitepay.utils.OnsitePayActionUtil;
import com.alipay.mobile.onsitepay9.utils.OnsitepayStopHelper;
import com.alipay.mobile.onsitepayservice.api.OnsitepayConfigService;

final class SwitchConfirmListener implements AUNoticeDialog.OnClickPositiveListener {
    final FragmentAdapter owner;
    final OnsitepayConfigService.OnsitepaySwitchCallback callback;

    SwitchConfirmListener(FragmentAdapter owner, OnsitepayConfigService.OnsitepaySwitchCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onClick() {
        // The click is reported before the turn-off, using the owner's activity.
        OnsitePayActionUtil.reportCloseConfirmClick(null, owner.activity);
        OnsitepayStopHelper.turnOffOnsitepay("onsitepay", callback);
    }
}
