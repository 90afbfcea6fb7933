/*
 * Positive-button handler for the wallet NFC switch dialog shown by BaseCityCardActivity. It turns
 * the wallet switch on through the NFCService, then resumes the launch flow that the dialog had
 * held back.
 */
package com.alipay.mobile.citycard.activity.base;

import android.content.DialogInterface;

import com.alipay.mobile.citycard.util.logagent.LogAgentSeedEnum;
import com.alipay.mobile.citycard.util.logagent.LogAgentUtil2;
import com.alipay.mobile.framework.service.NFCService;

final class EnableAlipayNfcListener implements DialogInterface.OnClickListener {
    final BaseCityCardActivity activity;

    EnableAlipayNfcListener(BaseCityCardActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        LogAgentUtil2.logClick(LogAgentSeedEnum.SEED_OPEN_ALIPAY_NFC);
        ((NFCService)activity.getActivityApplication().getMicroApplicationContext().getExtServiceByInterface(
                NFCService.class.getName())).enableAlipayNfc(activity);
        // Runs only after enableAlipayNfc, doing what doCreateWithCheckingPermissions does when
        // every check passes.
        activity.handleIntent(activity.getIntent());
        dialog.dismiss();
    }
}
