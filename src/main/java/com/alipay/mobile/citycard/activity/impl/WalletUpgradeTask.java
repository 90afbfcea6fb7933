package com.alipay.mobile.citycard.activity.impl;

import android.app.Dialog;

import com.alipay.mobile.citycard.CityCardStrings;
import com.alipay.mobile.citycard.util.DialogUtils;
import com.alipay.mobile.citycard.util.IntentLauncher;
import com.alipay.mobile.citycard.widget.DialogCallback2;

/**
 * The phone's wallet service must be updated: OK opens the update address and closes the page.
 */
final class WalletUpgradeTask implements Runnable {
    final HomePageActivity activity;
    final String upgradeUrl;

    WalletUpgradeTask(HomePageActivity activity, String upgradeUrl) {
        this.activity = activity;
        this.upgradeUrl = upgradeUrl;
    }

    @Override
    public final void run() {
        DialogUtils.showAlertDialog(activity, activity.getString(CityCardStrings.tips_wallet_service_upgrade),
                new DialogCallback2() {
                    @Override
                    public void onDialogConfirm(Dialog dialog) {
                        dialog.dismiss();
                        IntentLauncher.launch(upgradeUrl);
                        activity.finish();
                    }
                });
    }
}
