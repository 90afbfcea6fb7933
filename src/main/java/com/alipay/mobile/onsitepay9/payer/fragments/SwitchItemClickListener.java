/*
 * Item listener for the gesture-guide dialog in FragmentAdapter.showSwitchDialog; it acts by
 * position, so it depends on the menu order built there.
 */
package com.alipay.mobile.onsitepay9.payer.fragments;

import com.alipay.mobile.antui.dialog.AUListDialog;
import com.alipay.mobile.onsitepay.utils.OnsitePayActionUtil;
import com.alipay.mobile.onsitepay9.utils.OnsitepayStopHelper;
import com.alipay.mobile.onsitepay9.utils.ServiceLocator;
import com.alipay.mobile.onsitepayservice.api.OnsitepayConfigService;

final class SwitchItemClickListener implements AUListDialog.OnItemClickListener {
    final FragmentAdapter owner;
    final OnsitepayConfigService.OnsitepaySwitchCallback callback;

    SwitchItemClickListener(FragmentAdapter owner, OnsitepayConfigService.OnsitepaySwitchCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onItemClick(int position) {
        // Position 0 is the enable-gesture item; it reports the click and opens the gesture setup
        // page through ServiceLocator.processUrl.
        if (position == 0) {
            OnsitePayActionUtil.reportEnableGestureClick(null, owner.activity);
            ServiceLocator.processUrl("alipays://platformapi/startApp?appId=20000184&from=onsitepay&targetProtectedMode=normal");
        } else if (position == 1) {
            OnsitePayActionUtil.reportTurnOffClick(null, owner.activity);
            // turn off
            OnsitepayStopHelper.turnOffOnsitepay("onsitepay", callback);
        }
    }
}
