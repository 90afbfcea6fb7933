package com.alipay.mobile.fund.ui;

import com.alipay.mobile.fund.util.FundCommonUtil;
import com.alipay.mobile.fund.util.FundSignUtil;

/**
 * A tap on one of the page's agreements opens the agreement's page.
 */
final class UpdateDialogClickListener implements FundSignUtil.ProtocolClickCallback {
    final FundAutoTransferBalanceSettingActivity activity;

    UpdateDialogClickListener(FundAutoTransferBalanceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProtocolClick(String name, String url) {
        FundCommonUtil.openUrl(url);
    }
}
