/*
 * Click handler that logs two analytics click events, then opens the record URL of the owning
 * PayeeQRActivity.
 */
package com.alipay.mobile.payee.ui;

import android.view.View;

import com.alipay.mobile.payee.util.JumpUtil;
import com.alipay.mobile.payee.util.LegacySpm;
import com.alipay.mobile.payee.util.SpmHelper;

final class JumpClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        LegacySpm.logRecordClick();
        SpmHelper.logTransferClick32725();
        // The URL is read from the activity at click time, not captured in the constructor.
        JumpUtil.openUrl(activity.recordUrl);
    }

    JumpClickListener(PayeeQRActivity info) {
        this.activity = info;
    }

    private final PayeeQRActivity activity;
}
