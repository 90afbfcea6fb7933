/*
 * Confirm handler for the dialog shown when system NFC is off: it opens the system NFC settings
 * screen and closes the current page.
 */
package com.alipay.mobile.citycard.activity.base;

import android.app.Dialog;
import android.content.Intent;

import com.alipay.mobile.citycard.util.IntentLauncher;
import com.alipay.mobile.citycard.util.logagent.LogAgentSeedEnum;
import com.alipay.mobile.citycard.util.logagent.LogAgentUtil2;
import com.alipay.mobile.citycard.widget.DialogCallback2;

final class OpenNfcSettingsListener implements DialogCallback2 {
    final BaseCityCardActivity activity;

    OpenNfcSettingsListener(BaseCityCardActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onDialogConfirm(Dialog dialog) {
        LogAgentUtil2.logClick(LogAgentSeedEnum.SEED_OPEN_NFC);
        Intent intent = new Intent(android.provider.Settings.ACTION_NFC_SETTINGS);
        IntentLauncher.launch(this.activity.getActivityApplication(), intent);
        // The page is finished instead of waiting, so this instance never reaches handleIntent;
        // the checks in onCreate run again only when the page is opened anew.
        activity.finish();
    }
}
